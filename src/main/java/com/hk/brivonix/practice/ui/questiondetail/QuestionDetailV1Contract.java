/*
 * Declares the view and presenter contract for a question-detail screen. The view side renders
 * questions, navigation and submit buttons, right or wrong icons, submission results, and collect
 * or wrong state. The presenter side loads data, moves between questions and child questions,
 * saves answers, submits, and collects or removes questions. Both nested interfaces are protected,
 * so only this package and subclasses of the contract class can name them.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.Context;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.ShareModelWithSubmitSuccessModel;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.ui.fragment.BaseQuestionDetailFragment;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

public class QuestionDetailV1Contract {

    protected interface View {

        void finishSelf();

        void showLoading();

        void hideLoading();

        void reset();

        /**
         * Delivers a model together with flags for showing analysis and collected state, image
         * URLs and the indexes of failed uploads.
         */
        void bindQuestion(QuestionDetailModel model,boolean isShowAnalysis,boolean isCollect,List<String> imgUrl,List<Integer> uploadFailIndex);

        void childQuestionChangeTo(int childIndex);

        void share(ShareModelWithSubmitSuccessModel shareModelWithSubmitSuccessModel);

        BaseQuestionDetailFragment getCurrentFragment();

        void wrongStatusChange();

        /**
         * Reports whether a collect request succeeded, along with the new collection count.
         */
        void collectStatusChange(boolean succeed, long newCollectionNumber);

        /**
         * Reports the total question count, the current overall index and the number of child
         * questions.
         */
        void questionChange(int allCount, int allIndex, int childCount);

        boolean isResume();

        void selectedCollect(boolean isCollect);

        void setRightBtn(int stringId);

        void setSubjectId(int subjectId);

        void showNextBtn(boolean toAnswerCard);

        void showSubmitBtn(boolean showSubmit);

        void showFragment(int tabIndex);

        void showRecordingView(boolean show);

        void setRightWrongIcon(boolean showTrue,boolean isRightIcon);

        void showTrueAnswer(boolean isTrueAnswer);

        void showOtherAnswer(boolean show);

        void showSubmitLoading();

        void handSubmitResult(ShareModelWithSubmitSuccessModel shareModel);

        void submitStageTestTip(int tipRes);

        Context getContext();

        void showPreviousBtn(boolean showPre);

        void showStageTestSubmitTipsDialog(List<SubmitAnswerModel> answerList);
    }

    protected interface Presenter extends StudentBasePresenter {

        /**
         * Saves picture, audio and single video answers under the given key.
         */
        void saveAnswer(String key, List<AnswerModel> pictures,List<AnswerModel> audios,AnswerModel videoModel);

        void nextQuestion();

        boolean isSubmit();

        void submitHomework();

        void requestData(String sizes);

        void previousQuestion();

        void insertCollect();

        void removeCollect(long removeNumber);

        String getTimeTip();

        void wrong(long number);

        void jumperQuestion(int target);

        boolean isShowNextBtn();

        boolean isStageTest();

        boolean isStageExpired();

        boolean isSubmitted();

        void submitStageTest(boolean submit, boolean stageTest, boolean user);

        List<IQuestion> getChildQuestionList();

        void needRemoveQuestion();

        String getQuestionNumber();

        int getCurrentChildIndex();

        String getCurrentQuestionNumber();

        String getCacheKey();

        String getLoggerId();
    }
}
