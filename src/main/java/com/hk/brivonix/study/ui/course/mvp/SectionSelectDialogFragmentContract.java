/*
 * Contract for the lesson-section picker dialog: the presenter fetches the list, and the view
 * shows loading, a failure message, or the items with the class number they belong to.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.SectionSelectModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

/**
 * 课节选择弹窗契约类
 */

public class SectionSelectDialogFragmentContract {

    public interface Presenter extends StudentBasePresenter {
        void requestData();
    }

    public interface View extends StudentBaseView {
        void showLoading();

        Context getContext();

        void hideLoading();

        void onFail(String msg);

        void upDataView(String classNumber, List<SectionSelectModel.SectionItem> mData);
    }
}
