/*
 * Loads a work paper, pushes its parts into the detail view, requests the rank list once the paper
 * has left status 0, and submits answers. requestWorkData either uses a model the caller already
 * has or fetches one by the view's number. Both paths record the stage-test flags and logger id,
 * then go through handleData. handleData restores locally saved answer state, binds the questions,
 * comment and mini-apps, and branches on paperStatus. A successful submit clears the stored
 * answers and AI spoken files, and the getters return state captured in handleData, holding
 * defaults until data arrives.
 */
package com.hk.brivonix.practice.ui.practicedetail;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.QuestionDetailSubmitModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.StageTestLogInfo;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.brivonix.practice.util.AiSpokenAnswerCacheHelper;
import com.hk.brivonix.practice.util.AiSpokenStorageUtil;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.SubmitAnswerUtilV1_1;
import com.hk.brivonix.practice.util.VersionUpdateUtil;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailPresenter implements WorkDetailContract.Presenter {

    private WorkDetailContract.View view;
    /**
     * Paper status from the last handled model; status 0 makes the view show the answer card and
     * mark the paper as waiting for submission.
     */
    private int status;
    private String clazzNumber;
    /**
     * Saved answers read from AnswerManager in handleData; submitWorkAnswer uses its parameter
     * list instead of this field.
     */
    private List<SubmitAnswerModel> submitList = new ArrayList<>();
    /**
     * Set only on the network path of requestWorkData; destroy cancels it.
     */
    private IRequest requestCall;
    /**
     * True when the model's entityType is 3; returned by isStageTest.
     */
    private boolean isTest;
    private boolean stageTestExpired;
    /**
     * Set before a rank refresh and cleared after the first successful response is handled, so
     * later onSuccess calls from the same listener are ignored.
     */
    private boolean isRefreshRank;
    private ListManager listManager;
    private String logId;

    public WorkDetailPresenter(WorkDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void requestWorkData(WorkDetailV2Model detailModel, String loggerId) {
        // A supplied model skips the loading dialog and the network, and also skips the
        // setViewType, setClazzNumber and logger id stamping done on the fetch path.
        if (detailModel != null) {
            isTest = detailModel.entityType == 3;
            stageTestExpired = detailModel.stageTestExpired;
            logId = loggerId;
            handleData(detailModel);
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.showLoading();
            String url = UrlConst.getWorkDetail();
            final HttpParams params = new HttpParams();
            params.addV1("examNumber", view.getNumber());
            HomeworkLog.log("WorkDetailPresenter", "requestWorkData", params.getLoggerId(), "请求参数 = " + params.getJsonParams().toString());
            requestCall = Request.get(view.getContext(), url, params, WorkDetailV2Model.class, new ApiListener<WorkDetailV2Model>() {
                @Override
                public void onSuccess(WorkDetailV2Model data, String msg, String loggerId) {
                    HomeworkLog.log("WorkDetailPresenter", "requestWorkData->onSuccess", loggerId, msg);
                    loadingDialog.dismissLoading();
                    if (data != null) {
                        if (view != null) {
                            view.setViewType(data.examViewType);
                            view.setClazzNumber(data.clazzNumber);
                        }
                        // Every question is stamped with the response's logger id before binding.
                        if (data.questions != null && data.questions.size() != 0) {
                            for (int index = 0; index < data.questions.size(); index++) {
                                data.questions.get(index).loggerId = loggerId;
                            }
                        }
                        isTest = data.entityType == 3;
                        stageTestExpired = data.stageTestExpired;
                        logId = loggerId;
                        handleData(data);
                    }
                }

                @Override
                public void onFailed(int resultCode, String msg) {
                    HomeworkLog.log("QuestionDetailV1Presenter", "requestWorkData->onFailed", params.getLoggerId(), "result = " + resultCode + "/n" + msg);
                    // For result code 7001 the loading dialog is handed to the version update
                    // prompt, whose callback finishes the activity; the view's failure method is
                    // not called.
                    if (resultCode == 7001) {
                        VersionUpdateUtil.with((FragmentActivity) view.getContext())
                                .loadingView(loadingDialog)
                                .title("升级到最新版本")
                                .content(msg)
                                .isForce(false)
                                .updateVersion(() ->   ((Activity) view.getContext()).finish());
                    } else {
                        loadingDialog.dismissLoading();
                        view.requestWorkFail(msg);
                    }
                }
            });
        }
    }

    private void handleData(WorkDetailV2Model detailModel) {
        if (detailModel == null) {
            return;
        }
        // The answer card and the wait-for-submit flag both depend only on paperStatus being 0.
        view.isShowAnswerCard(detailModel.paperStatus == 0);
        status = detailModel.paperStatus;
        clazzNumber = detailModel.clazzNumber;
        view.setIsWaitForSubmit(status == 0);
        view.bindWorkInfo(detailModel);
        // Questions are bound only when the list is non-empty and a submit button exists;
        // otherwise saved answers are not read.
        if (detailModel.questions != null && detailModel.questions.size() != 0 && detailModel.submitButton != null) {
            // Locally saved answers for this exam number are matched by question number, and each
            // match is passed to questionStatusChange with false. For saved numbers A and C
            // against questions A, B and C, questions A and C are updated, and entries with an
            // empty number on either side are skipped.
            HomeworkSubmitModel submitModel = AnswerManager.getInstance().findSubmitAnswer(view.getNumber(), false);
            submitList = submitModel.submitAnswerList;
            if (submitList != null && submitList.size() != 0) {
                for (int i = 0; i < submitList.size(); i++) {
                    for (int j = 0; j < detailModel.questions.size(); j++) {
                        if (!TextUtils.isEmpty(submitList.get(i).questionNumber) && !TextUtils.isEmpty(detailModel.questions.get(j).number)) {
                            if (submitList.get(i).questionNumber.equals(detailModel.questions.get(j).number)) {
                                HomeworkUtil.questionStatusChange(detailModel.questions.get(j), false);
                            }
                        }
                    }
                }
            }
            // The saved question index list goes to the view together with the questions.
            view.bindQuestionsInfo(detailModel.questions, detailModel.submitButton, submitModel.questionIndexList, detailModel.paperNumber);
        }

        TPADataStruct commentStruct = detailModel.comment;
        if (commentStruct != null && commentStruct.enableData()) {
            view.bindWorkComment(detailModel.comment, detailModel.score);
        } else {
            view.hideWorkComment();
        }
        if (!ListUtils.isEmpty(detailModel.miniapp)) {
            view.bindMiniApp(detailModel.miniapp);
        }

        // Status 0 shows the empty view, the six listed statuses load the rank list, and any other
        // status does neither.
        switch (detailModel.paperStatus) {
            case 0:
                view.createEmptyView(detailModel.paperStatus, detailModel.canWatchOtherStudentPaper);
                break;
            case 10:
            case 40:
            case 11:
            case 20:
            case 50:
            case 30:
                requestRankData(detailModel.canWatchOtherStudentPaper);
                break;

        }
    }

    @Override
    public void requestRankData(boolean isCanWatchOther) {
        // Nothing is requested when the view is gone or it returns no list manager.
        if (view != null) {
            isRefreshRank = true;
            listManager = view.createListManager(isCanWatchOther);
            if (listManager != null) {
                HttpParams params = new HttpParams();
                params.addV1("examNumber", view.getNumber());
                listManager.params(params).requestListener(new OnRequestListener() {
                    @Override
                    public void onLoadBefore(HttpParams params, int pageNum) {

                    }

                    @Override
                    public void onSuccess(ListData listData, String msg, String loggerId) {
                        // Only the first success after this refresh binds my rank. A non-empty
                        // ranks list logs a show event, while a null, mistyped or rankless
                        // response falls back to the empty view with status -1.
                        if (isRefreshRank) {
                            if (listData != null) {
                                try {
                                    WorkRankModel rankModel = (WorkRankModel) listData;
                                    if (rankModel != null) {
                                        view.bindMyRank(rankModel.myRank);
                                        if (rankModel.ranks != null && rankModel.ranks.size() != 0) {
                                            HubbleUtil.onShowEvent(view.getContext(), "4959643484383232", null);
                                        } else {
                                            view.createEmptyView(-1, isCanWatchOther);
                                        }
                                    } else {
                                        view.createEmptyView(-1, isCanWatchOther);
                                    }
                                } catch (Exception e) {
                                    view.createEmptyView(-1, isCanWatchOther);
                                }
                            } else {
                                view.createEmptyView(-1, isCanWatchOther);
                            }
                            isRefreshRank = false;
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String msg) {
                        // Failures always show the empty view and leave isRefreshRank as it was.
                        view.createEmptyView(-1, isCanWatchOther);
                    }
                }).loadRefresh();
            }
        }
    }

    @Override
    public void changeAnswerStatus(String questionNumber, List<IQuestion> questions, boolean isAnswer) {
        // Only the first question with a matching number is changed, and the answer card is
        // refreshed only when such a match exists.
        for (int i = 0; i < questions.size(); i++) {
            if (questionNumber.equals(questions.get(i).getQuestionNumber())) {
                HomeworkUtil.questionStatusChange(questions.get(i), isAnswer);
                view.notifyAnswerCard();
                break;
            }
        }
    }

    @Override
    public void submitWorkAnswer(String examNumber, List<SubmitAnswerModel> questions, boolean needLogInfo) {
        view.showSubmitLoading();
        // Answers are converted into the submit payload here; this local list shadows the field of
        // the same name.
        List<QuestionDetailSubmitModelV1_1> submitList = SubmitAnswerUtilV1_1.convertSubmitList(questions, view.getContext());

        String url = UrlConst.getQuestionDetailSubmitUrl();
        final HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);
        params.addV1("solutions", submitList);
        // needLogInfo adds a log block whose isAutoSubmit is "0".
        if (needLogInfo) {
            StageTestLogInfo logInfo = new StageTestLogInfo();
            logInfo.isAutoSubmit = "0";
            params.addV1("logInfo", logInfo);
        }

        Request.post(view.getContext(), url, params, QuestionDetailSubmitSuccessModelV1_1.class, new ApiListener<QuestionDetailSubmitSuccessModelV1_1>() {
            @Override
            public void onSuccess(QuestionDetailSubmitSuccessModelV1_1 data, String msg, String loggerId) {
                // The locally stored answers for this exam are deleted before the view handles the
                // result, and the AI spoken files are removed afterwards in the background.
                AnswerManager.getInstance().delete(examNumber, 1);
                view.handSubmitResult(data);
                deleteAiSpokenStorage();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                // The view receives null on failure, followed by a toast of the server message.
                view.handSubmitResult(null);
                ToastUtils.showShortToast(view.getContext(), msg);
            }
        });
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getClazzNumber() {
        return clazzNumber;
    }

    /**
     * Cancels the detail request if the network path of requestWorkData started one.
     */
    @Override
    public void destroy() {
        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    @Override
    public boolean isExpired() {
        return stageTestExpired;
    }

    @Override
    public boolean isStageTest() {
        return isTest;
    }

    @Override
    public String getLoggerId() {
        return logId;
    }

    /**
     * Deletion runs on a new thread for each call, so the submit callback does not wait for file
     * removal; every name in the AI spoken map is deleted through the view's context.
     */
    private void deleteAiSpokenStorage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (AiSpokenAnswerCacheHelper.existAiSpoken()) {
                    for (String name : AiSpokenAnswerCacheHelper.getAiSpokenMap()) {
                        AiSpokenStorageUtil.delete(view.getContext(), name);
                    }
                }
            }
        });
        thread.start();
    }
}
