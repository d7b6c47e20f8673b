/*
 * Router-registered practice service that fetches a paper from the server and opens the matching
 * screen. Each request shows a loading dialog that both callbacks dismiss, stamps the response
 * loggerId onto every returned question, and builds a QuestionDetailEntryModelV1_1 for
 * PracticeJumper.questionDetail. Exam questions open question detail at the clicked position.
 * Homework opens question detail only when its paperStatus is 0; otherwise, or on error code 7001,
 * it opens homework detail. Other failures just show the server message as a toast.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.CourseQuestionsModel;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 试卷
 * </p>
 */
@Route(path = "/practice/service")
public class PracticeServiceImpl implements IPracticeService {
    /**
     * No setup is needed; the method is empty.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void requestExamQuestions(final Context context, final String examNumber, final String clazzNumber,
                                     final int clickPosition, final int cleanPaper) {
        // The dialog is shown before the request and dismissed first thing in both onSuccess and
        // onFailed, so it closes whichever way the call ends.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading();

        String url = UrlConst.getExamQuestions();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);
        HomeworkLog.log("PracticeServiceImpl", "requestExamQuestions", params.getLoggerId(), "请求参数：examNumber=" + examNumber);
        Request.get(BaseApplication.getInstance(), url, params, CourseQuestionsModel.class, new ApiListener<CourseQuestionsModel>() {
            @Override
            public void onSuccess(CourseQuestionsModel courseQuestionsModel, String message, String loggerId) {
                HomeworkLog.log("PracticeServiceImpl", "requestExamQuestions->onSuccess", loggerId, message);
                loadingDialog.dismissLoading();

                // A null model dismisses the dialog but opens nothing and shows no message.
                if (courseQuestionsModel != null) {

                    // Every question carries the loggerId of the response that delivered it, so
                    // later logging for a question can refer back to this request.
                    if (courseQuestionsModel.getQuestions() != null && courseQuestionsModel.getQuestions().size() != 0) {
                        for (int i = 0; i < courseQuestionsModel.getQuestions().size(); i++) {
                            courseQuestionsModel.getQuestions().get(i).loggerId = loggerId;
                        }
                    }

                    // When cleanPaper is 1, the preferences stored under the exam number are
                    // cleared before the screen opens; any other value keeps them.
                    if (cleanPaper == 1) {
                        SharedPreferencesUtil.cerateShare(context).clean(examNumber);
                    }

                    // A new random trace id is generated for each opening of the paper.
                    String traceId = UUID.randomUUID().toString();
                    QuestionDetailEntryModelV1_1 entryModel = new QuestionDetailEntryModelV1_1();
                    entryModel.homeworkNumber = examNumber;
                    entryModel.traceId = traceId;
                    // Exam entries use a fixed homework type, are never marked expired, carry
                    // paperStatus 0 and start at clickPosition.
                    entryModel.homeworkType = "EXAM_VIEW_TYPE_EVALUATION";
                    entryModel.isExpired = false;
                    entryModel.index = clickPosition;
                    entryModel.paperStatus = 0;
                    entryModel.questions = courseQuestionsModel.getQuestions();
                    entryModel.answerCardEnable = true;
                    entryModel.paperSign = courseQuestionsModel.getPaperSign();
                    entryModel.clazzNumber = clazzNumber;
                    PracticeJumper.questionDetail(entryModel);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                HomeworkLog.log("PracticeServiceImpl", "requestExamQuestions->onFailed", message);
                loadingDialog.dismissLoading();
                ToastUtils.showShortToast(message);
            }
        });
    }



    @Override
    public void requestHomeworkDetail(Context context, final String examNumber, final Map clicks) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading();
        String url = UrlConst.getWorkDetail();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);

        Request.get(BaseApplication.getInstance(), url, params, WorkDetailV2Model.class, new ApiListener<WorkDetailV2Model>() {
            @Override
            public void onSuccess(WorkDetailV2Model workDetailV2Model, String message, String loggerId) {
                loadingDialog.dismissLoading();
                if (workDetailV2Model != null) {
                    if (workDetailV2Model.questions != null && workDetailV2Model.questions.size() != 0) {
                        for (int i = 0; i < workDetailV2Model.questions.size(); i++) {
                            workDetailV2Model.questions.get(i).loggerId = loggerId;
                        }
                    }
                    int paperStatus = workDetailV2Model.paperStatus;
                    // Only paperStatus 0 opens question detail directly; any other status goes to
                    // the homework detail screen with the loaded model.
                    if (paperStatus == 0) {


                        if (clicks != null) {
                            // clicks is cast to HashMap, so callers must pass a HashMap or null
                            // here; another Map type would throw ClassCastException.
                            HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4795138078238720", (HashMap) clicks);
                        }

                        String traceId = UUID.randomUUID().toString();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("logger_id", null);
                        hashMap.put("index", "0");
                        hashMap.put("traceid", traceId);
                        // The same traceId is sent with this click event and passed into the entry
                        // model below, linking the event to the opened screen.
                        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "22621087", hashMap);
                        if (workDetailV2Model.questions != null && workDetailV2Model.questions.size() != 0) {
                            if (workDetailV2Model.submitButton != null) {
                                // When the paper has a submit button, locally saved answers for
                                // this exam mark their questions as done. Each saved answer whose
                                // questionNumber equals a question's number advances that question
                                // with questionStatusChange(false). For example, saved answers for
                                // Q1 and Q3 against questions Q1–Q4, all at status 0, leave Q1 and
                                // Q3 at 1. Blank numbers never match.
                                List<SubmitAnswerModel> submitAnswerList = AnswerManager.getInstance().findSubmitAnswer(examNumber, false).submitAnswerList;
                                if (submitAnswerList != null && submitAnswerList.size() != 0) {
                                    for (int i = 0; i < submitAnswerList.size(); i++) {
                                        for (int j = 0; j < workDetailV2Model.questions.size(); j++) {
                                            if (!TextUtils.isEmpty(submitAnswerList.get(i).questionNumber) && !TextUtils.isEmpty(workDetailV2Model.questions.get(j).number) && submitAnswerList.get(i).questionNumber.equals(workDetailV2Model.questions.get(j).number)) {
                                                HomeworkUtil.questionStatusChange(workDetailV2Model.questions.get(j), false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        QuestionDetailEntryModelV1_1 entryModel = new QuestionDetailEntryModelV1_1();
                        entryModel.homeworkNumber = examNumber;
                        entryModel.traceId = traceId;
                        entryModel.homeworkType = workDetailV2Model.examViewType;
                        entryModel.isExpired = workDetailV2Model.stageTestExpired;
                        // The homework entry always starts at the first question, unlike the exam
                        // entry, which uses clickPosition.
                        entryModel.index = 0;
                        entryModel.paperStatus = workDetailV2Model.paperStatus;
                        entryModel.questions = workDetailV2Model.questions;
                        entryModel.answerCardEnable = true;
                        entryModel.paperSign = workDetailV2Model.paperSign;
                        entryModel.paperNumber = workDetailV2Model.paperNumber;
                        entryModel.clazzNumber = workDetailV2Model.clazzNumber;
                        PracticeJumper.questionDetail(entryModel);
                    } else {
                        PracticeJumper.homeworkDetail(examNumber, clicks, workDetailV2Model, null, loggerId);
                    }
                } else {
                    ToastUtils.showShortToast("作业信息不存在！");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingDialog.dismissLoading();
                // Error 7001 still opens homework detail, with no model and the server message
                // instead; other errors only show a toast.
                if (errorCode == 7001) {
                    PracticeJumper.homeworkDetail(examNumber, clicks, null, message, null);
                } else {
                    ToastUtils.showShortToast(message);
                }
            }
        });
    }
}
