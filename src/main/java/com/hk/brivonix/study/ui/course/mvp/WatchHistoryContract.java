/*
 * Defines the watch-history screen's contract. The presenter loads the history, clears it by id
 * and supplies the clear id. The view builds the list manager, shows error toasts and toggles the
 * right-hand text.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class WatchHistoryContract {
    /**
     * Declared without a modifier, so this interface is visible only inside this package.
     */
    interface Presenter extends StudentBasePresenter {
        void getData();
        String clearWatchHistory(Context context, int id);
        int getClearId(); //清空观看历史id
    }

    public interface View extends StudentBaseView {
        ListManager createListManager();
        void showErrorToast(String errMsg);
        void isShowRightText(boolean isShow);
    }
}
