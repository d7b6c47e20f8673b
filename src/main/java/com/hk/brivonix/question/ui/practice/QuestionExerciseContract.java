/*
 * Contract for the exercise screen: the presenter adds and cancels favorites, deletes wrong
 * questions and loads chapter or paper details of wrong questions, and the view shows favorite
 * state, refreshes after a delete or new detail data, and shows loading.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;

import com.hk.brivonix.question.model.TestPaperModel;

class QuestionExerciseContract {
    interface Presenter {
        void addFavorite(String topicId, String topicSequence, int index, int sourceType);

        void cancelFavorite(String topicId, String topicSequence, int index, int sourceType);

        void deleteWrongQuestion(String topicId, int sourceType);

        void destroy();

        void requestWrongChapterDetail(String questionIds, String name);

        void requestWrongPaperDetail(String questionIds);
    }

    interface View {
        void changeFavoriteState(boolean isFavorite);

        Context getContext();

        void hideLoading();

        void refreshByDelete();

        void refreshWrongDetail(TestPaperModel entity);

        void showLoading();
    }
}
