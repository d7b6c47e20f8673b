/*
 * Declares the view and presenter pair for a lesson section's detail screen: the presenter loads a
 * section model, and the view renders it or shows loading, an expired state or a no-network state.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class SectionDetailContract {
    public interface View extends StudentBaseView {
        void showExpireView();

        void refreshUi(SectionDetailModel detailModel);

        void showLoading();

        void hideLoading();

        Context getContext();

        /**
         * 接口请求失败时调用
         */
        void showNoNetwork();

        void hideNoNetwork();
    }

    interface Presenter extends StudentBasePresenter {
        void OneRequest();

        void request();

        String getLoggerId();

        String getClazzNumber();

        void toPlay();
    }
}
