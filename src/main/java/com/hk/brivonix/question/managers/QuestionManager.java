/*
 * Runs the practice and paper requests through PracticeApi and reports each result as a
 * QuestionEvent on the EventBus, instead of returning it. Screens subscribe to the event type for
 * the request they made. Success events carry the model under MODEL. Failure events are marked
 * FAILED, and some of them also show a toast.
 */
package com.hk.brivonix.question.managers;

import android.content.Context;

import com.hk.brivonix.question.api.PracticeApi;
import com.hk.brivonix.question.common.QuestionBundleKey;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.PaperRecordModel;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class QuestionManager {


    private static volatile QuestionManager mInstance = null;

    private QuestionManager() {

    }

    public static QuestionManager getInstance() {
        if (mInstance == null) {
            synchronized (QuestionManager.class) {
                if (mInstance == null) {
                    mInstance = new QuestionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取详细试卷
     */
    public void getPracticeDetailPaper(Context context, String paperId, int sourceType) {
        // Both outcomes post the same event type, and both echo sourceType. A failed request adds
        // the message and the FAILED result, while a successful one adds the TestPaperModel.
        // Subscribers must check the result before reading MODEL, because a failure event has no
        // model.
        PracticeApi.getPracticeDetail(context, paperId, new ApiListener<TestPaperModel>() {
            @Override
            public void onSuccess(TestPaperModel testPaperModel, String message, String type) {
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_GET_PRACTICE_DETAIL_PAPER);
                evnet.writeInt(QuestionBundleKey.SOURCE_TYPE, sourceType);
                evnet.writeSerializable(QuestionBundleKey.MODEL, testPaperModel);
                EventBus.getDefault().post(evnet);
            }

            @Override
            public void onFailed(int code, String message) {
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_GET_PRACTICE_DETAIL_PAPER);
                evnet.setResult(QuestionConst.Result.FAILED);
                evnet.writeInt(QuestionBundleKey.SOURCE_TYPE, sourceType);
                evnet.writeString(QuestionBundleKey.MESSAGE, message);
                EventBus.getDefault().post(evnet);
            }
        });
    }

    /**
     * The state and answerTime strings are passed through to the API unchanged. On failure, the
     * message is shown as a toast and is not put into the event, so subscribers get only the
     * FAILED result.
     */
    public void submitAnswerList(Context context, String paperId, String submitData, String
            answerTime, String state) {
        PracticeApi.submitQuestionList(context, paperId, submitData, answerTime, state, new ApiListener<PracticeRecordModel>() {
            @Override
            public void onSuccess(PracticeRecordModel practiceRecordModel, String message, String
                    type) {
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_PRACTICE_SUBMIT);
                evnet.writeSerializable(QuestionBundleKey.MODEL, practiceRecordModel);
                EventBus.getDefault().post(evnet);
            }

            @Override
            public void onFailed(int code, String message) {
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_PRACTICE_SUBMIT);
                evnet.setResult(QuestionConst.Result.FAILED);
                EventBus.getDefault().post(evnet);
                // The toast is shown after the event is posted, using the context given by the
                // caller.
                ToastUtils.showShortToast(context, message);
            }
        });
    }

    /**
     * A progress dialog is shown only when the context is a StudentBaseActivity. The callbacks in
     * this method do not close it.
     */
    public void submitPaperAnswerList(Context context, String paperId, String submitData, String
            answerTime, String isPass) {
        if (context instanceof StudentBaseActivity) {
            ((StudentBaseActivity) context).showProgressDialog();
        }
        PracticeApi.submitPaperQuestionList(context, paperId, submitData, answerTime, isPass, new ApiListener<PaperRecordModel>() {
            @Override
            public void onSuccess(PaperRecordModel paperRecordModel, String message, String
                    type) {
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_SUBMIT_PAPER_SHEET);
                evnet.writeSerializable(QuestionBundleKey.MODEL, paperRecordModel);
                EventBus.getDefault().post(evnet);
            }

            @Override
            public void onFailed(int code, String message) {
                // Apart from the event type, this failure path matches submitAnswerList: it posts
                // FAILED with no message and shows the message as a toast.
                QuestionEvent evnet = new QuestionEvent(QuestionEventType.ACTION_SUBMIT_PAPER_SHEET);
                evnet.setResult(QuestionConst.Result.FAILED);
                EventBus.getDefault().post(evnet);
                ToastUtils.showShortToast(context, message);
            }
        });
    }

}
