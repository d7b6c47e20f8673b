/*
 * Declares the contract between a live-class test dialog and its presenter. The presenter takes
 * the room number, source type, student class id, replay flag and watch duration through init,
 * loads questions with loadData, and handles next, previous, commit and re-answer actions. The
 * view reports loading through onGetQuestionSuccess or onGetQuestionFail, shows question lists,
 * tips, re-answer and result dialogs, and supplies a Context.
 */
package com.hk.brivonix.live.testclass.presenter;

import android.content.Context;

import com.hk.brivonix.live.testclass.model.LiveTestModel;
import com.hk.brivonix.live.testclass.model.QuestionItem;
import com.hk.brivonix.live.testclass.model.QuestionOptionModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.List;

public interface LiveTestDialogContract {

    interface View {

        void setVideoInfoParams(IVideoInfoParams params);
        IVideoInfoParams getVideoInfoParams();
        void showToast(String text);
        void showInfo(String text);
        void setCountTime(int countTime);
        void onGetQuestionSuccess();
        void onGetQuestionFail();
        void dismissWindow();
        Context getTestContext();
        void showTipsDialog(String title,boolean isReAnswer,int type);
        void handleCommitStatus(boolean b);
        void showReAnswerDialog();
        void showResultDialog(int triple,int single,int score);
        void showCancel(boolean b);
        void setQuestionAndOption(List<QuestionItem> ssList, List<QuestionOptionModel> qsList, List<LiveTestModel.Item> toList);
        void setQuestionAndAnswer(List<QuestionItem> singleList, List<QuestionOptionModel> singleAnswerList, List<QuestionItem> multiList, String eachScore, String score);
    }


    /**
     * Extending StudentBasePresenter brings in destroy(), which SurveyPresenter in this document
     * overrides, so implementations can release their work when the dialog closes.
     */
    interface Presenter extends StudentBasePresenter {

        void onNextQuestionClick();
        void onPreQuestionClick();
        void onCommitQuestionClick();
        void init(String roomNum, String sourceType, String stuClassId,boolean isReplay, int watchDuration);
        void loadData();
        void backToUnAnswerQuestion(int qType);
        void setQuestionItem(int qType);
        boolean checkIsAnswerQuestion();
        void correctAndSubmitAnswer(boolean isReCorrect);
        void reDoTest();
        void setQuestionItem(LiveTestModel.QuestionListItem selectListItem);
        void switchQuestionToAnswer(int type);
    }

}
