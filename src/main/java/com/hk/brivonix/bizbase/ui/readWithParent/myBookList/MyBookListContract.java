/*
 * Pairs the book-list screen with its presenter. The presenter loads data, splits the books and
 * drives sharing, and calls back into the view to render results or report errors.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public interface MyBookListContract {
    interface View {
        void onGetBookListSuccess(BookListModel bookListModel);
        void showBook(List<BookItemModel> bookModelList, boolean obtain);
        void showErrorToast(String message);
        Context getContext();
    }
    interface Presenter extends StudentBasePresenter {
        void getBookList();
        void shareBook(String platform);
        void shareBookSuccess();
        void getBook();
    }
}
