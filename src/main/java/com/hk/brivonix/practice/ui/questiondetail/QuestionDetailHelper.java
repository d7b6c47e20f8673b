/*
 * Turns a bound QuestionDetailModel into calls on a QuestionDetailShowListener. bindData stores
 * the model and the stage-test flags and must come before showQuestion. showQuestion reads the
 * question's type and status to decide which selection or answer controls are active, which label
 * names the type, and whether a submitted answer is shown. For open statuses (0, 1, 20 or 22), an
 * answer saved through AnswerManager is replayed onto the view last. The remaining methods expose
 * model fields, mostly returning null, 0 or false when no model is bound, and track wrong and
 * collection state.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.QuestionDetailShowListener;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.QuestionModel;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailHelper {

    /**
     * Child position passed to setChildQuestionType; it is 0 until setChildIndex is called.
     */
    private int mChildIndex;
    private QuestionDetailShowListener mView;
    private QuestionDetailModel mModel;

    /**
     * When both stage flags are true, statuses 1, 20 and 22 stay editable but status 0 does not.
     */
    private boolean isStageTest;
    private boolean isStageExpired;

    public QuestionDetailHelper(QuestionDetailShowListener view) {
        mView = view;
    }

    /**
     * Replaces any earlier model and seeds isWrong from the wrong count: a count of 3 gives true,
     * 0 gives false.
     */
    public void bindData(QuestionDetailModel model, boolean isStageTest, boolean isStageExpired) {
        mModel = model;
        this.isStageTest = isStageTest;
        this.isStageExpired = isStageExpired;

        if (mModel != null) {
            mModel.isWrong = mModel.wrongQuestionNumber > 0;
        }

    }

    public int getQuestionEnum() {
        return mModel != null ? mModel.collectionType : 0;
    }

    public String getQuestionNumber() {
        return mModel != null && mModel.question != null ? mModel.question.number : null;
    }

    /**
     * Does nothing without a model; otherwise mModel.question must be non-null. Every control flag
     * starts false, so a status not listed in the switches leaves all controls off.
     */
    public void showQuestion() {
        if (mModel == null) {
            return;
        }
        List<AnswerModel> otherAnswerList = null;
        boolean selectingEnable = false;
        boolean selectingAnswer = false;
        boolean showSubmittedSelection = false;
        boolean answerOperate = false;
        boolean answerOperateWriting = false;
        boolean answerOperateRecording = false;
        boolean answerOperateVideo = false;
        boolean answerOperateSubmit = false;
        List<QuestionOptionModel> selections = null;
        int questionTypeStringId;
        QuestionModel question = mModel.question;
        int questionType = question.type;
        // types 1, 2, 3 and 8 are choice questions
        if (questionType == 1 || questionType == 2 || questionType == 3 || questionType == 8) {
            question = mModel.question;
            selections = question.selections;
            switch (question.status) {
                case 0:
                case 1:
                case 20:
                case 22:
                    if (mModel.collectionType == 0 || mModel.collectionType == 3) {
                        // Editing is limited only for expired stage tests. Example: with both
                        // flags true, status 0 gives false and status 20 gives true; with either
                        // flag false, every listed status gives true.
                        selectingEnable = isStageTest && isStageExpired ? (question.status == 20
                                || question.status == 1 || question.status == 22)
                                : true;
                        selectingAnswer = selectingEnable;
                    }
                    break;
                case 10:
                case 11:
                case 30:
                case 40:
                case 50:
                    // These statuses show the stored selection instead of enabling input.
                    showSubmittedSelection = true;
                    break;
                default:
                    break;
            }
            // The boolean passed with the label is true for types 1 and 8, and false for type 2
            // and for type 3, which falls to the default label.
            switch (mModel.question.type) {
                case 1:
                    questionTypeStringId = R.string.question_type_single_selection;
                    mView.setSelectType(questionTypeStringId, true);
                    break;
                case 2:
                    questionTypeStringId = R.string.question_type_multiple_selection;
                    mView.setSelectType(questionTypeStringId, false);
                    break;
                case 8:
                    questionTypeStringId = R.string.question_type_judge;
                    mView.setSelectType(questionTypeStringId, true);
                    break;
                default:
                    questionTypeStringId = R.string.question_type_indefinite_selection;
                    mView.setSelectType(questionTypeStringId, false);
                    break;
            }
        } else {
            // Statuses 0, 1, 20 and 22 get answer controls, only for collection types 0 and 3.
            switch (question.status) {
                case 0:
                case 1:
                case 20:
                case 22:
                    if (mModel.collectionType == 0 || mModel.collectionType == 3) {
                        answerOperate = isStageTest && isStageExpired ? (question.status == 20
                                || question.status == 1 || question.status == 22)
                                : true;
                    }
                    break;
                case 10:
                case 11:
                    // Statuses 10 and 11 show the submitted answer body; statuses 30, 40 and 50
                    // leave it null here.
                    otherAnswerList = mModel.answer == null ? null : mModel.answer.body;
                    break;
                default:
                    break;
            }
            // Type 4 enables writing, recording and submit. Type 7 enables writing and submit.
            // Type 6 enables recording only, and type 12 video only. Any other type enables
            // writing, recording and submit with the solve label.
            switch (mModel.question.type) {
                case 4:
                case 7:
                    answerOperateWriting = true;
                    answerOperateRecording = mModel.question.type == 4;
                    answerOperateSubmit = true;
                    questionTypeStringId = mModel.question.type == 7 ? R.string.question_type_writing : R.string.question_type_fill;
                    break;
                case 6:
                    answerOperateRecording = true;
                    questionTypeStringId = R.string.question_type_audio;
                    break;
                case 12:
                    answerOperateVideo = true;
                    questionTypeStringId = R.string.question_type_video;
                    break;
                default:
                    answerOperateWriting = true;
                    answerOperateRecording = true;
                    answerOperateSubmit = true;
                    questionTypeStringId = R.string.question_type_solve;
                    break;
            }
        }
        mView.showQuestionContent(mModel.question.body);
        mView.showAnswerOperate(answerOperate, answerOperateWriting, answerOperateRecording, answerOperateVideo, answerOperateSubmit);
        mView.showMyAnswer(otherAnswerList);
        mView.showSelection(selections, mModel.question.type);
        // Selection state is pushed only for choice types; the stored answer is the first text
        // entry of the submitted body, or null when there is no answer.
        if (isSelectQuestion()) {
            mView.setSelectingStatus(selectingEnable, selectingAnswer);
            if (showSubmittedSelection) {
                mView.setSelectAnswer(mModel.answer != null ? getSelectAnswer(mModel.answer.body) : null);
            }
        }
        mView.showHistory(mModel.histories);
        mView.setChildQuestionType(mChildIndex, questionTypeStringId);
        mView.showSource(mModel.sourceName);
        // The first argument is true only for collection type 1; the second comes from
        // isAnswerRight.
        mView.showAnswerRightOrWrong(mModel.collectionType == 1, isAnswerRight());
        // Runs last, and only for open statuses, so a locally saved answer is applied on top of
        // the content just shown.
        if (mModel.question.status == 0
                || mModel.question.status == 20
                || mModel.question.status == 1
                || mModel.question.status == 22) {
            showLocalAnswer();
        }
    }

    /**
     * Returns the content of the first entry of type 1, or null when the list is null or has none.
     * Example: a picture entry followed by a text entry with content "A" returns "A".
     */
    private String getSelectAnswer(List<? extends AnswerModel> list) {
        if (list != null) {
            for (int i = 0, n = list.size(); i < n; i++) {
                AnswerModel answerModel = list.get(i);
                if (answerModel.getType() == 1) {
                    return answerModel.getContent();
                }
            }
        }
        return null;
    }

    private void showLocalAnswer() {
        if (mModel == null) {
            return;
        }
        // Looks up saved answers by question number; nothing is shown when the lookup returns null
        // or an empty list.
        List<AnswerModel> localAnswerList = AnswerManager.getInstance()
                .find(mModel.question.number, 2);
        if (localAnswerList != null && localAnswerList.size() > 0) {
            // For non-choice questions, text and video entries go to the view as they are met.
            // Pictures (type 2) and audio (type 3) are collected and sent once at the end, even as
            // empty lists.
            if (mModel.question.type != 1 && mModel.question.type != 2 && mModel.question.type != 3 && mModel.question.type != 8) {
                List<AnswerModel> pictureList = new ArrayList<>();
                List<AnswerModel> audioList = new ArrayList<>();
                for (int i = 0, n = localAnswerList != null ? localAnswerList.size() : 0; i < n; i++) {
                    AnswerModel answerModel = localAnswerList.get(i);
                    switch (answerModel.getType()) {
                        case 1:
                            mView.showTextAnswer(answerModel.getContent());
                            break;
                        case 3:
                            audioList.add(answerModel);
                            break;
                        case 6:
                            mView.showVideoAnswer(answerModel);
                            break;
                        case 2:
                            pictureList.add(answerModel);
                            break;
                        default:
                            break;
                    }
                }
                mView.showImageAnswer(pictureList);
                mView.showAudioAnswer(audioList);
            } else {
                // Choice questions restore only the selection, taken from the first text entry.
                mView.setSelectAnswer(getSelectAnswer(localAnswerList));
            }
        }
    }

    /**
     * Statuses 30, 40 and 50 count as right; this needs a bound model with a question, unlike the
     * getters that fall back when no model is bound.
     */
    public boolean isAnswerRight() {
        return mModel.question.status == 30
                || mModel.question.status == 40
                || mModel.question.status == 50;
    }

    /**
     * Flips only the local flag and needs a bound model.
     */
    public void wrongChange() {
        mModel.isWrong = !mModel.isWrong;
    }

    /**
     * A question with no wrong count is never reported wrong: a wrongQuestionNumber of 0 gives
     * false even after wrongChange sets the flag.
     */
    public boolean isWrong() {
        return mModel != null ? mModel.isWrong && mModel.wrongQuestionNumber > 0 : false;
    }

    public long getWrongNumber() {
        return mModel != null ? mModel.wrongQuestionNumber : 0;
    }

    /**
     * Checks the same four types that the choice branch of showQuestion uses.
     */
    public boolean isSelectQuestion() {
        return mModel == null ? false : mModel.question.type == 1 || mModel.question.type == 2 || mModel.question.type == 3 || mModel.question.type ==8;
    }

    /**
     * Needs a bound model.
     */
    public void bindCollectNumber(long number) {
        this.mModel.collectionNumber = number;
    }

    public long getCollectNumber() {
        return mModel != null ? mModel.collectionNumber : 0;
    }

    public String getSourceScheme() {
        return mModel != null ? mModel.sourceScheme : null;
    }

    public List<? extends IQuestion> getSimilarList() {
        return mModel != null ? mModel.linkQuestionList : null;
    }

    public void setChildIndex(int index) {
        mChildIndex = index;
    }

    public ArrayList<QuestionItem> getAnalysis(){
        return mModel == null ? null : mModel.analysis;
    }

    public ArrayList<QuestionItem> getTrueAnswer(){
        return mModel == null ? null : mModel.trueAnswer;
    }
}
