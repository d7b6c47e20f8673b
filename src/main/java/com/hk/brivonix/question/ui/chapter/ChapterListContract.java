package com.hk.brivonix.question.ui.chapter;

import android.content.Context;

import com.hk.brivonix.question.model.ChapterListModel;

/**
 * Declares the two sides of the chapter list screen: the activity is the View, and the presenter
 * drives loading, refresh and the ids used for practice jumps.
 */
class ChapterListContract {

    interface View{
        void showLoading();

        void refresh(ChapterListModel model);

        void hideLoading();

        Context getContext();
    }

    interface Presenter{
        void requestData();

        void destroy();

        String getMinorId();

        String getSubjectName();
    }
}
