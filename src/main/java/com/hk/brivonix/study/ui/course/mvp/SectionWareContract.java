/*
 * Contract for the section courseware screen: the view exposes its refreshable list and
 * MaskDetailAdapter to the presenter, next to the usual loading calls.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.ui.course.adapter.MaskDetailAdapter;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;

public class SectionWareContract {
    public interface View extends StudentBaseView {
        void showLoading();

        void hideLoading();

        Context getContext();

        RefreshRecyclerView getRefreshRecyclerView();

        MaskDetailAdapter getAdapter();
    }

    interface Presenter extends StudentBasePresenter {
        void request();
    }
}
