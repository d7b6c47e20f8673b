/*
 * Turns the chosen practice settings into a topic-list request and opens the exercise screen when
 * question groups come back. bindData stores the ids and names from the extras, and startAnswer
 * and the jump that follows both reuse them. The label lists read their strings through the view's
 * context, so they must be built before destroy clears the view. Each network callback returns
 * early once destroy has run, because the request can finish after the screen is gone.
 */
package com.hk.brivonix.question.ui.practice;

import android.os.Bundle;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PracticeSettingPresenter implements PracticeSettingContract.Presenter {
    private PracticeSettingContract.View mView;

    private String mMinorId;
    private String mName;
    private String mChapterId;
    private String mSectionId;
    private String mSubjectName;

    public PracticeSettingPresenter(PracticeSettingContract.View view) {
        mView = view;
    }

    @Override
    public void bindData(Bundle bundle) {
        // A null bundle leaves every id and name null, and they are then sent on as null.
        if (null != bundle) {
            mMinorId = bundle.getString("id");
            mChapterId = bundle.getString("chapter_id");
            mSectionId = bundle.getString("section_id");
            mName = bundle.getString("name");
            mSubjectName = bundle.getString("subject_name");
        }
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public List<String> getModeList() {
        List<String> list = new ArrayList<>();
        // Practice comes first and recite second, and the mode grid shows them in that order.
        list.add(mView.getContext().getString(R.string.question_practice_mode));
        list.add(mView.getContext().getString(R.string.question_recite_mode));

        return list;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public List<String> getTypeList() {
        List<String> list = new ArrayList<>();
        // Five labels in a fixed order, with "all" first.
        list.add(mView.getContext().getString(R.string.question_mode_all));
        list.add(mView.getContext().getString(R.string.question_mode_radio));
        list.add(mView.getContext().getString(R.string.question_mode_multiple_choice));
        list.add(mView.getContext().getString(R.string.question_mode_verify));
        list.add(mView.getContext().getString(R.string.question_mode_case));
        return list;
    }

    @Override
    public void startAnswer(final int type, final int onlyNew, final int answerMode) {
        mView.showLoading();
        // The int settings are sent as decimal strings, so type 3 and onlyNew 1 become "3" and
        // "1", together with the ids bound earlier.
        QuestionApi.getQuestionTopicList(mView.getContext(),
                String.valueOf(type),
                String.valueOf(onlyNew),
                mMinorId,
                "0",
                mChapterId,
                mSectionId,
                new ApiListener<TestPaperModel>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        // If destroy ran while the request was pending, the failure is dropped
                        // without touching the UI.
                        if (null == mView) return;
                        mView.hideLoading();
                        ToastUtils.showShortToast(mView.getContext(), message);
                    }

                    @Override
                    public void onSuccess(TestPaperModel entity, String message, String responseStr) {
                        if (null == mView) return;
                        mView.hideLoading();
                        // The exercise opens only for a non-null group list with at least one
                        // entry; a null or empty list shows the no-topics toast instead.
                        if (null != entity.getGroup_list() && entity.getGroup_list().length > 0) {
                            // Passes on the same answerMode, onlyNew and type that built the
                            // request, captured as finals, together with the bound ids and names
                            // and the fetched paper.
                            QuestionJumper.questionExercise(answerMode, onlyNew, type, mMinorId, mChapterId, mSectionId,
                                    mName, mSubjectName, -1, 0, 1, 1, entity);
                        } else {
                            ToastUtils.showShortToast(mView.getContext(), R.string.question_no_related_topics_found);
                        }
                    }
                });
    }

}
