/*
 * Pairs the sheet view, which toggles loading and supplies a context, with a presenter that
 * submits answers and detaches.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;

class PaperSheetContract {
    interface View {
        void showLoading();
        void hideLoading();
        Context getCurrentContext();
    }

    interface Presenter {
        void destroy();
        void submitAnswerList(String id, String chapterId, String sectionId, String answers);
    }
}
