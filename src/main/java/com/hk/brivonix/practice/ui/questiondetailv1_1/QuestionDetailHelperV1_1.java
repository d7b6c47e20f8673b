/*
 * Decides, from the model given to bindData, which of the page's callbacks to run and with what
 * arguments. showQuestion picks the choice layout or the subjective layout. Once a question can no
 * longer be answered, it shows the server's solution and result; while it still can, it lays the
 * device's draft over them. bindData must come before showQuestion. Without a model, showQuestion
 * and isSelectQuestion do nothing and the getters return null or 0. The bind methods write
 * straight into the bound model, so later getters read the new values.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.text.TextUtils;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.QuestionDetailUtil;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a V1_1 question's type and status into what its page shows, as QuestionDetailHelper does
 * for the older model: types 1, 2, 4 and 5 are choice questions (single, multiple, judge,
 * indefinite; QuestionOptionViewV1_1 draws 4 as a judge), statuses 0, 1, 20 and 22 can still
 * be answered (in an expired stage test only 1, 20 and 22), 30, 40 and 50 count as right.
 */
public class QuestionDetailHelperV1_1 {

    private int mChildIndex;
    private QuestionDetailShowListenerV1_1 mView;
    private QuestionDetailModelV1_1 mModel;
    /**
     * Only matters together with isExpired: an expired stage test locks status 0, and no draft is
     * shown for it.
     */
    private boolean isStageTest;
    private boolean isExpired;

    public QuestionDetailHelperV1_1(QuestionDetailShowListenerV1_1 view) {
        mView = view;
    }

    public void bindData(QuestionDetailModelV1_1 model, boolean isStageTest, boolean isExpired) {
        mModel = model;
        this.isStageTest = isStageTest;
        this.isExpired = isExpired;
    }

    public void setChildIndex(int index) {
        mChildIndex = index;
    }

    public void showQuestion() {
        if (mModel == null) {
            return;
        }
        int status = mModel.questionStatus;
        boolean answerable = false;
        if (status == 0 || status == 1 || status == 20 || status == 22) {
            // Only status 0 is locked by an expired stage test. With isStageTest and isExpired
            // both true, status 0 gives false while status 20 still gives true; outside that case
            // all four statuses are answerable.
            answerable = !(isStageTest && isExpired) || status != 0;
        }
        mView.showQuestionContent(mModel.content);
        if (isSelectQuestion()) {
            // Types 1 and 4 allow one choice (isSingle true); type 2 and the remaining choice type
            // 5 allow several.
            switch (mModel.questionType) {
                case 1:
                    mView.setSelectType(R.string.question_type_single_selection, true);
                    break;
                case 2:
                    mView.setSelectType(R.string.question_type_multiple_selection, false);
                    break;
                case 4:
                    mView.setSelectType(R.string.question_type_judge, true);
                    break;
                default:
                    mView.setSelectType(R.string.question_type_indefinite_selection, false);
                    break;
            }
            mView.showSelectionOptions(mModel.options, mModel.questionType);
            // Both enable and optional follow answerable, so a closed question shows its options
            // read-only.
            mView.setSelectingStatus(answerable, answerable);
            if (!answerable) {
                // A closed question shows the server's solution with the right answer as its
                // description, and isNew false marks it as not a local draft.
                mView.setSelectAnswer(QuestionDetailUtil.getMySolution(mModel.solution),
                        QuestionDetailUtil.getRightAnswerContent(mModel.correctAnswer), false);
                mView.showMyAnswerSituation(isAnswerRight(), mModel.correctAnswer, mModel.solution);
            }
        } else {
            // Subjective questions always offer image, voice and text input with video mode off;
            // only the operate bar follows answerable.
            mView.showAnswerOperate(answerable, true, true, false, true);
            // The server's answer is passed only for a closed question that has a solution;
            // otherwise null, so an open question starts empty before the draft is applied.
            mView.showMyAnswer(answerable || mModel.solution == null ? null : mModel.solution.content, mModel.uiControl);
            // Self-correction is offered only for a closed question in status 10 or 11.
            mView.showMyselfCorrected(!answerable && (status == 10 || status == 11));
        }
        mView.showHistory(mModel.solutionTimelines);
        // The draft is applied last so it replaces what the server state drew above.
        if (answerable) {
            showLocalAnswer();
        }
    }

    /**
     * A draft saved on this device (AnswerManager, by question number) is shown over the server's
     * state while the question can still be answered.
     */
    private void showLocalAnswer() {
        List<AnswerModel> local = AnswerManager.getInstance().find(mModel.number, 2);
        if (local == null || local.isEmpty()) {
            return;
        }
        String text = null;
        AnswerModel video = null;
        List<AnswerModel> images = new ArrayList<>();
        List<AnswerModel> audio = new ArrayList<>();
        // Text and video keep the last record of their type; images and audio keep every record in
        // stored order; other types are ignored.
        for (AnswerModel answer : local) {
            switch (answer.getType()) {
                case 1:
                    text = answer.getContent();
                    break;
                case 2:
                    images.add(answer);
                    break;
                case 3:
                    audio.add(answer);
                    break;
                case 6:
                    video = answer;
                    break;
                default:
                    break;
            }
        }
        if (isSelectQuestion()) {
            // For a choice question, the text record holds the chosen answer; a null description
            // and isNew true mark it as a draft.
            mView.setSelectAnswer(text, null, true);
        } else if (mModel.questionType == 13) {
            mView.showLocalAiSpokenAnswer(text, audio);
        } else {
            if (!TextUtils.isEmpty(text)) {
                mView.showLocalTextAnswer(text);
            }
            // Image and audio lists are always passed, possibly empty, while text and video are
            // passed only when present.
            mView.showLocalImageAnswer(images);
            mView.showLocalAudioAnswer(audio);
            if (video != null) {
                mView.showLocalVideoAnswer(video);
            }
        }
    }

    public boolean isAnswerRight() {
        int status = mModel.questionStatus;
        return status == 30 || status == 40 || status == 50;
    }

    public boolean isSelectQuestion() {
        if (mModel == null) {
            return false;
        }
        int type = mModel.questionType;
        return type == 1 || type == 2 || type == 4 || type == 5;
    }

    public String getQuestionNumber() {
        return mModel != null ? mModel.number : null;
    }

    public int getQuestionEnum() {
        return mModel != null ? mModel.collectionType : 0;
    }

    public void bindSelfComment(boolean selfComment) {
        if (mModel != null) {
            mModel.finishSelfComment = selfComment;
        }
    }

    public void bindCollectNumber(String collectNumber) {
        if (mModel != null) {
            mModel.collectionNumber = collectNumber;
        }
    }

    public long getCollectNumber() {
        // An empty or non-numeric collection number gives 0; for example "abc" returns 0 instead
        // of throwing.
        if (mModel == null || TextUtils.isEmpty(mModel.collectionNumber)) {
            return 0;
        }
        try {
            return Long.parseLong(mModel.collectionNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public List<QuestionItem> getTrueAnswer() {
        return mModel == null ? null : mModel.correctAnswer;
    }

    public List<QuestionItem> getAnalysis() {
        return mModel == null ? null : mModel.analysis;
    }
}
