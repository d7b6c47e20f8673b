/*
 * Handles the "examExplanation" scheme action: it reads the exam and class numbers, shows a
 * loading dialog and asks the server how much time the exam has left. If the remaining time is
 * shown and has run out, it submits the answers automatically behind a status dialog that cannot
 * be dismissed. The submit then ends in either a success tip linking to the report or a retry tip
 * that calls the submit again. In every other outcome, including a failed lookup, it opens the
 * explanation page or reopens the questions at a saved index. The numbers, context, status dialog
 * and retry builder live in fields so the later callbacks and retries share them.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.TipDialogFragment;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.ExamRemainTimeModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.ui.questiondetail.StatusDialog;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.brivonix.practice.util.SubmitAnswerUtilV1_1;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

@BJAction(name = "examExplanation")
public class ExamExplanationAction extends BJActionUtil.ActionHandler {

    /**
     * Class number from the "clazzNumber" parameter; it is passed along to the explanation page,
     * the question request and the report page.
     */
    private String clazzNumber;

    /**
     * Exam number from the "number" parameter; it is the key for the remaining-time query, for the
     * submit, and for the saved question index in SharedPreferences.
     */
    private String number;

    /**
     * Status dialog held across the submit callbacks so they can dismiss it; it is null before the
     * first auto-submit and again after a failed one.
     */
    private StatusDialog statusDialog;

    /**
     * The dialog methods cast this to StudentBaseActivity or AppCompatActivity to reach a fragment
     * manager.
     */
    private Context context;

    /**
     * Retry tip builder, created on the first failed submit and reused for later failures.
     */
    private TipDialogFragment.Builder builder;


    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        // The context is stored before the request because the callbacks run later and read the
        // field.
        this.context = context;

        number = paramsMap.get("number");
        clazzNumber = paramsMap.get("clazzNumber");

        HomeworkLog.log("ExamExplanationAction", "handler",
                "收到考试测评说明页scheme跳转信息，examNumber=" + number + "clazzNumber=" + clazzNumber);

        // Kept in a final local so both callbacks can dismiss it.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading();

        HomeworkApi.getClazzExamRemainTime(context, number,
                new ApiListener<ExamRemainTimeModel>() {
                    @Override
                    public void onFailed(int errorCode, String failureMessage) {
                        HomeworkLog.log("ExamExplanationAction", "handler->getClazzExamRemainTime->onFailed", failureMessage);
                        loadingDialog.dismissLoading();
                        // A failed lookup does not auto-submit; it falls back to the normal
                        // navigation.
                        jumpToExplainOrQuestionDetail();
                    }

                    @Override
                    public void onSuccess(ExamRemainTimeModel result, String requestId, String callbackString) {
                        HomeworkLog.log("ExamExplanationAction", "handler->getClazzExamRemainTime->onSuccess", callbackString, requestId);
                        loadingDialog.dismissLoading();
                        if (result != null) {
                            // For example, remainTime 0 with showRemainTime true submits, while
                            // remainTime -5 with showRemainTime false navigates as usual.
                            if (result.remainTime <= 0 && result.showRemainTime) {//只有当showRemainTime=true 的时候才管remainTime
                                autoSubmit();
                            } else {
                                jumpToExplainOrQuestionDetail();
                            }
                        }
                    }
                });
    }


    /**
     * The status dialog is shown before the request so the user sees the loading state for the
     * whole submit; the retry tip re-enters here.
     */
    private void autoSubmit() {
        showAutoSubmitDialog();
        SubmitAnswerUtilV1_1.submit(context, number, new ApiListener<QuestionDetailSubmitSuccessModelV1_1>() {
            @Override
            public void onFailed(int errorCode, String failureMessage) {
                HomeworkLog.log("ExamExplanationAction", "autoSubmit->onFailed", failureMessage);
                statusDialog.dismissAllowingStateLoss();
                statusDialog = null;
                // The status dialog is already gone, so the retry tip is the only thing left on
                // screen.
                showRetryDialog();
            }

            @Override
            public void onSuccess(QuestionDetailSubmitSuccessModelV1_1 result, String requestId, String callbackString) {
                HomeworkLog.log("ExamExplanationAction", "autoSubmit->onSuccess", callbackString, requestId);
                // On success the loading dialog is swapped for the success tip.
                statusDialog.dismissAllowingStateLoss();
                showSubmitSuccDialog();
                //发送提交成功通知
                PracticeEvent exitEvent = new PracticeEvent(268435479);
                // Posts the event on the default EventBus so subscribers elsewhere learn the exam
                // was submitted.
                EventBus.getDefault().post(exitEvent);
            }
        });
    }


    /**
     * The question index saved under the exam number decides the target: a missing or empty value
     * opens the explanation page, while a saved "3" calls requestExamQuestions with index 3 and
     * mode 1.
     */
    private void jumpToExplainOrQuestionDetail() {
        //根据number 取sp中保存的题目index
        String index = SharedPreferencesUtil.cerateShare(context).read(number);
        HomeworkLog.log("ExamExplanationAction", "jumpToExplainOrQuestionDetail", "试题index=" + index);
        if (TextUtils.isEmpty(index)) {
            //index为空，跳转到考试说明页
            PracticeJumper.courseTestExplain(number, clazzNumber);
        } else {
            //index不为空，跳转到题目详情页
            IPracticeService practiceService = ARouter.getInstance().navigation(IPracticeService.class);
            // The stored string must parse as an int; the final argument is 1 here, while the
            // question-detail scheme passes 0 and 2.
            practiceService.requestExamQuestions(context, number, clazzNumber, Integer.parseInt(index), 1);
        }
    }


    /**
     * The text and loading state are set on every call, so a reused dialog is refreshed as well.
     */
    private void showAutoSubmitDialog() {
        HubbleUtil.onShowEventV2(context, "6753997305899008");
        HomeworkLog.log("ExamExplanationAction", "showAutoSubmitDialog", "自动提交弹窗Loading");
        // A new dialog is created and shown when none is held; a failed submit drops the old
        // instance, so a retry shows a fresh one.
        if (statusDialog == null) {
            statusDialog = new StatusDialog();
            // The dialog is attached to a fragment manager only when the context is a
            // StudentBaseActivity.
            if (context instanceof StudentBaseActivity)
                statusDialog.showAllowingStateLoss((((StudentBaseActivity) context).getSupportFragmentManager()), "submit_dialog", true);
            // Back presses and outside touches cannot close the dialog while the submit runs.
            statusDialog.ignoreClickBack();
            statusDialog.setTouchOutsideCancel(false);
        }
        statusDialog.setLoadingText(context.getString(R.string.test_time_useless));
        statusDialog.showStatusLoading();
    }


    /**
     * The tip's single middle button opens the report for this exam; the unchecked cast requires
     * the context to be an AppCompatActivity.
     */
    private void showSubmitSuccDialog() {
        //弹出自动提交成功弹窗
        DialogFactory.newTipBuilder().width(context.getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .content(context.getString(R.string.test_auto_submit_remind))
                .middle("立即查看").middleClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(DialogFragment fragment) {
                PracticeJumper.courseTestReport(number, clazzNumber);
            }
        }).show(((AppCompatActivity) context).getSupportFragmentManager());
    }


    private void showRetryDialog() {
        HubbleUtil.onShowEventV2(context, "6754002206877696");
        // The listeners are bound once; later failures show the same builder again.
        if (builder == null) {
            builder = DialogFactory.newTipBuilder().width(context.getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                    .autoClose(true)
                    .content("测试提交失败，是否重试")
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {

                        }
                    }).rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            HomeworkLog.log("ExamExplanationAction", "showRetryDialog->rightClickListener", "点击重试按钮提交");
                            // Calling autoSubmit again shows a new status dialog and repeats the
                            // submit.
                            autoSubmit();
                        }
                    });
        }
        // Any other context type shows no retry tip.
        if (context instanceof StudentBaseActivity) {
            builder.show(((StudentBaseActivity) context).getSupportFragmentManager());
        }
    }

}
