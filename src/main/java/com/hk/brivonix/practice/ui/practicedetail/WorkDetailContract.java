/*
 * Pairs the work detail screen's view with its presenter. The presenter loads the paper, restores
 * saved answer state, fetches ranks and submits answers, and it drives the screen only through the
 * View methods. Those methods also return the context and exam number the presenter needs for its
 * requests. The presenter exposes the paper status, class number, logger id and stage-test flags
 * that it records while handling loaded data.
 */
package com.hk.brivonix.practice.ui.practicedetail;

import android.content.Context;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

import java.util.List;

public class WorkDetailContract {

    interface View {

        void setViewType(String type);

        void isShowAnswerCard(boolean isShow);

        void notifyAnswerCard();

        void setClazzNumber(String number);

        void setIsWaitForSubmit(boolean submit);

        void bindWorkInfo(WorkDetailV2Model model);

        void bindQuestionsInfo(List<WorkDetailV2Model.Question> list, WorkDetailV2Model.SubmitButton submitButton, List<Integer> indexList, String paperNumber);

        void bindWorkComment(TPADataStruct comment, String score);

        void hideWorkComment();

        void bindMiniApp(List<WorkDetailV2Model.MiniApp> miniApp);

        void requestWorkFail(String error);

        void showSubmitLoading();

        void handSubmitResult(QuestionDetailSubmitSuccessModelV1_1 result);

        void bindMyRank(WorkRankModel.WorkRank rank);

        /**
         * The presenter passes the paper status here, or -1 when the rank list is empty or fails
         * to load.
         */
        void createEmptyView(int status, boolean isCanWatchOther);

        /**
         * A null return makes the presenter skip the rank request entirely.
         */
        ListManager createListManager(boolean isCanWatchOther);

        void resetUi();

        Context getContext();

        String getNumber();
    }

    interface Presenter extends StudentBasePresenter {

        void requestWorkData(WorkDetailV2Model detailModel, String loggerId);

        void requestRankData(boolean isCanWatchOther);

        /**
         * needLogInfo adds a stage-test log block to the submit request.
         */
        void submitWorkAnswer(String examNumber, List<SubmitAnswerModel> questions, boolean needLogInfo);

        String getClazzNumber();

        int getStatus();

        String getLoggerId();

        boolean isExpired();

        boolean isStageTest();

        void changeAnswerStatus(String number, List<IQuestion> list, boolean isAnswer);
    }
}
