package com.hk.brivonix.bizbase.ui.readWithParent.receivebook;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

/**
 * Pairs the presenter calls for loading, drawing, sharing and rarity books with the view callbacks
 * that receive their results, loading state and errors.
 */
public interface ReceiveBookContract {
    interface Presenter extends StudentBasePresenter {
        void getAllBook();

        /**
         * The activity passes the channel label of the chosen share option.
         */
        void shareBook(String type);

        void drawOutBook();

        void shareBookSuccess();

        void getRarityBook();
    }

    interface View {
        /**
         * count is shown as the book total, separately from the list.
         */
        void onGetBookSuccess(ReceiveBookModel model, int count);

        void onGetBookFail(String message);

        void showErrorToast(String message);

        /**
         * Updates the remaining-draws label after a change in chances.
         */
        void changeLeftChance(int leftChance);

        void onDrawOutBookSuccess();

        void onDrawOutBookFail(String message);

        void showNoChanceDialog();

        void onShareBookFail(String message);

        void showRarityBook(List<BookItemModel> models);

        void dismissRarityBook();

        Context getContext();
    }
}
