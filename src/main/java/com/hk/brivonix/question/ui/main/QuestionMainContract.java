/*
 * Declares the view and presenter interfaces for the question main screen: the presenter loads the
 * category and chapter data and drives the view through these callbacks, and the view reports
 * clicks and refreshes back to it.
 */
package com.hk.brivonix.question.ui.main;

import android.content.Context;

import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.ChapterListModel;

class QuestionMainContract {
    interface View {
        Context getCurrentContext();

        void showLoading();// 相当于清空 ui

        void hideLoading();

        void refreshFinish();

        void refreshCategoryList(CategoryItemModel model);

        void refreshChapterList(ChapterListModel model, String minorId, String subjectName);

        void notCategory();

        void showError();

        void hideError();
    }

    interface Presenter {
        void retry();

        void destroy();

        boolean isChapterError();

        boolean isTabError();

        boolean isLoadChapter();

        boolean isLoadTab();

        void requestData();

        /**
         * The fragment passes false for isRequestCategory on pull-to-refresh.
         */
        void requestChapter(boolean isRequestCategory);

        void requestChapter();
    }
}
