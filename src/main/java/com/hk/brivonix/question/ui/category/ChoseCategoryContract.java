/*
 * Pairs the View callbacks, implemented by ChoseCategoryActivity and CategorySelectDialogFragment,
 * with the Presenter operations, so one presenter type drives both screens. The presenter pushes
 * loading state, list refreshes and close requests to the View, and the View reads categories and
 * the selection list back from the presenter.
 */
package com.hk.brivonix.question.ui.category;

import android.content.Context;

import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;

import java.util.List;

class ChoseCategoryContract {

    interface View {
        void showLoading();

        void hideLoading();

        Context getCurrentContext();

        /**
         * The activity opens the group at this position and treats a negative value as none; the
         * dialog ignores it.
         */
        void refreshCategoryList(int position);

        void categorySelected();

        void selfFinish();
    }

    interface Presenter {
        List<CategoryItemModel> getCategoryList();

        CategorySelectAdapter.OnSelectCategoryListener getSelectCategoryListener();

        List<CategoryUserItemModel> getUseCategoryList();

        void submitCategory(CategoryUserItemModel mModel);

        void requestData();

        void destroy();
    }
}
