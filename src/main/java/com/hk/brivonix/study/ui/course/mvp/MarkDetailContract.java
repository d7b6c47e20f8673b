/*
 * Declares the contract between the mark list screen and its presenter. The presenter loads or
 * deletes marks for a numeric type. The view exposes its context, adapter, list widget and mark
 * model, plus the edit, empty-tip and loading toggles that the presenter drives.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.MarkModel;
import com.hk.brivonix.study.ui.course.adapter.MarkDetailAdapter;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;

public class MarkDetailContract {

    interface Presenter extends StudentBasePresenter {

        /**
         * MarkDetailPresenter treats type 1 as the section and class variant and any other value
         * as the room variant.
         */
        void request(int type);

        void save(int type);

    }

    public interface View extends StudentBaseView {

        Context getC();

        MarkDetailAdapter getAdapter();

        void setEdit();

        void showEdit();

        void hideEdit();

        void setDelete();

        void delete();

        void showEmptyTip();

        void hideEmptyTip();

        boolean isEdit();

        void showLoading();

        void hideLoading();

        RefreshRecyclerView getRefreshRecyclerView();

        MarkModel getMarkModel();


    }

}
