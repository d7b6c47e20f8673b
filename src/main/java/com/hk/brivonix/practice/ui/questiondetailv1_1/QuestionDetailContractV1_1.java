/*
 * Defines the presenter and view contract for the question detail screen. Presenter covers the
 * screen's state queries and actions, such as saving answers, moving between questions and child
 * questions, stage-test timing and submission, collecting and submitting homework. View covers
 * what the presenter can drive on screen, such as loading states, navigation buttons, dialogs,
 * timers and the current pager item. Both nested interfaces are protected, so they can only be
 * implemented inside this package or by subclasses of the contract class. The presenter extends
 * StudentBasePresenter and exposes the pager adapter through getAdapter.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.content.Context;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.ShareTaskModel;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

public class QuestionDetailContractV1_1 {
    protected interface Presenter extends StudentBasePresenter {

        boolean isStageTest();

        boolean isExpired();

        boolean isHomework();

        boolean isEvaluationTest();

        String getQuestionNumber();

        String getCurrentQuestionNumber();

        String getLoggerId();

        /**
         * display travels with the question number, so one call can load data with or without
         * showing it.
         */
        void requestData(String questionNumber, boolean display);

        void saveAnswer(String questionNumber, List<AnswerModel> imageItems, List<AnswerModel> audioItems, AnswerModel video);

        void handleCurrentOperate(int index);

        void getTestRemainTime();

        void slideLeft(int currentQuestionType);

        void slideRight(int currentQuestionType);

        List<IQuestion> getChildQuestionList();

        boolean isSubmitted();

        void insertCollect(int questionId);

        void removeCollect(long collectId);

        void submitStageTest(boolean show, boolean isClickSubmit, boolean isSubmit);

        void jumperQuestion(int index);

        int getCurrentChildIndex();

        String getTimeTip();

        /**
         * Gives access to the QuestionDetailFragmentAdapterV1_1 that backs the pager, the same
         * type the View receives through setAdapter.
         */
        QuestionDetailFragmentAdapterV1_1 getAdapter();

        boolean isSubmit();

        boolean isShowNextBtn(int index);

        void submitHomework();


    }

    protected interface View {

        void showLoading();

        void hideLoading();

        void showSubmitLoading();

        void finishSelf();

        void showPreviousBtn(boolean show);

        void showNextBtn(boolean show);

        void showDialogAutoCommitFail(String tip);

        void refreshStageTestTime(String internalTime);

        void refreshTimeImage();

        void questionChange(String questionNumber, int position);

        void handSubmitResult(QuestionDetailSubmitSuccessModelV1_1 submitResult, String timeText);

        void collectStatusChange(boolean collect, long collectId);

        void selfCommentStatusChange(boolean comment);

        void share(ShareTaskModel shareTaskModel);

        void showRecordingView(boolean show);

        void showAiAudioView(boolean show, String text, String chData);

        String getClazzNumber();

        void selectedCollect(boolean collected);

        void showTimeRemind();

        boolean isResume();

        /**
         * Mirrors the adapter lookup by pager index. That lookup returns null for a page that has
         * not been created.
         */
        BaseQuestionDetailFragmentV1_1 getFragmentByIdx(int currentItem);

        /**
         * showCollect and selectedCollect are separate calls, so callers must set the collect
         * state and the selected state independently.
         */
        void showCollect(boolean collect);

        void setCurrentItem(int index, boolean isSmoothScroll);

        void setSubjectId(int subjectId);

        void showSubmitBtn(boolean show);

        void showTrueAnswer(boolean show);

        void showOtherAnswer(boolean show);

        Context getContext();

        void submitStageTestTip(int areaHasUsed);

        boolean isAllSelfComment();

        void reset();

        void showStageTestSubmitTipsDialog(List<SubmitAnswerModel> incompleteList);

        void switchToNextQuestion();

        void switchToPreQuestion();

        /**
         * Hands the adapter to the view; the presenter keeps its own reference and returns it from
         * getAdapter.
         */
        void setAdapter(QuestionDetailFragmentAdapterV1_1 adapter);

        void childQuestionChangeTo(int tabSelectPosition);

        void showDeleteQuestionsDialog(String tips);


    }
}
