/*
 * Shows the answer sheet for a knowledge-point practice set in one of two states, chosen by the
 * shared KPointDataHelper.kPointResultModel. When it is null, a grid marks answered and unanswered
 * questions, and a submit button is enabled only once every question has an answer. Otherwise the
 * result view shows a mastery ring and a right/wrong grid. A successful submit stores the server
 * result in that shared field and clears the stored answers; after an 800 ms delay,
 * resetSubmitLoading calls handleData to switch views. Back and the title's left button both go
 * through exit. "Continue practice" loads a new question set and clears the result, so the next
 * answer card opens in the pre-submit state.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.KPSubmitAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.ui.view.MyGridView;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/practice/AnswerCardV2")
public class AnswerCardV2Activity extends StudentBaseActivity {

    /**
     * Read from the "name" intent extra; used as the title and passed to every question-detail
     * jump.
     */
    String pointName;
    private AnswerCardV2Adapter adapter;
    /**
     * Set true when submit is tapped and false when the request answers or is cancelled; exit
     * reads it to decide whether a back press cancels the submit.
     */
    volatile boolean isSubmiting;
    /**
     * Holds the most recent in-flight call, either the submit or the continue-practice fetch; the
     * later call replaces the earlier one.
     */
    private IRequest request;
    /**
     * Non-null only while a hide-overlay task posted by resetSubmitLoading is waiting to run; exit
     * ignores back presses during that window.
     */
    private Runnable runnable;
    private Timer timer;
    private TimerTask task;
    private String examNumber;
    /**
     * Question position to reopen on exit once a result exists; -1 makes exit just finish.
     */
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_question_detail_v2_answer_card;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        hideTitleBottomLine();
        setTitleLeftClickListener(v -> {
            exit();
        });
        HubbleUtil.onShowEvent(this, "5163282714814464", null);
        // The listener returns true, so it consumes every touch on the loading overlay and blocks
        // taps on the views beneath while a submit is shown.
        query.id(R.id.answer_card_v2_submit_loading_layout).view().setOnTouchListener((view, motionEvent) -> true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            pointName = getIntent().getStringExtra("name");
            examNumber = getIntent().getStringExtra("number");
            index = getIntent().getIntExtra("index", 0);
        }
        setTitleString(pointName);
        // No stored result means the set has not been submitted yet, so the pre-submit sheet is
        // built; otherwise the result view is shown straight away.
        if (KPointDataHelper.kPointResultModel == null) {
            viewQuery.id(R.id.answer_card_v2_after_submit_layout).gone();//隐藏提交后界面
            viewQuery.id(R.id.answer_card_v2_before_submit_layout).visible();
            viewQuery.id(R.id.answer_card_v2_submit_button).visible();
            // Computed once here, so the button state and grid colours reflect the answers stored
            // at the time the screen was created.
            List<Integer> indexs = KPointDataHelper.getUnansweredIndexs();
            if (KPointDataHelper.kPracticeModel != null && KPointDataHelper.kPracticeModel.questionList != null) {
                // Passing null solutions puts the adapter in answered/unanswered mode; if there is
                // no question list, no adapter is built and the grid stays empty.
                adapter = new AnswerCardV2Adapter(KPointDataHelper.kPracticeModel.questionList.size(),
                        null, indexs, pointName, null, this);
            }
            if (adapter != null) {
                viewQuery.id(R.id.answer_card_v2_answer_sheet_before_submit).view(MyGridView.class).setAdapter(adapter);
            }
            // Submit is allowed only with zero unanswered questions; for example, 10 questions
            // with 2 unanswered leaves the button disabled.
            if (indexs.size() == 0) {
                viewQuery.id(R.id.answer_card_v2_submit_button).enable(true);
            } else {
                viewQuery.id(R.id.answer_card_v2_submit_button).enable(false);
            }

            viewQuery.id(R.id.answer_card_v2_submit_button).clicked(v -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("source_page", "答题卡页面");
                map.put("clazz_number", KPointDataHelper.clazzNumber);
                HubbleUtil.onClickEvent(AnswerCardV2Activity.this, "5163277707929600", map);

                // Set before the request starts, so a back press during the call cancels it
                // instead of leaving the screen.
                isSubmiting = true;
                KPSubmitAnswerModel submitAnswerModel = new KPSubmitAnswerModel();
                submitAnswerModel.clazzNumber = KPointDataHelper.clazzNumber;
                submitAnswerModel.clazzLessonNumber = KPointDataHelper.clazzLessonNumber;
                submitAnswerModel.examNumber = examNumber;
                // The shared answer list is handed to the model and then cleared on success, so
                // the next set starts with no answers.
                submitAnswerModel.setAnswer(KPointDataHelper.answerModelList);
                viewQuery.id(R.id.answer_card_v2_submit_loading_layout).visible();
                request = HomeworkApi.submitKPointQuestionAnswer(this, submitAnswerModel, new ApiListener<KPointResultModel>() {
                    @Override
                    public void onFailed(int statusCode, String msg) {
                        // On failure the overlay is hidden at once (delay 0) and no result is
                        // stored, so the card stays in its pre-submit state and can be submitted
                        // again.
                        isSubmiting = false;
                        resetSubmitLoading(0L);
                        ToastUtils.showShortToast("提交失败：" + msg);
                    }

                    @Override
                    public void onSuccess(KPointResultModel resultModel, String desc, String trace_id) {
                        isSubmiting = false;
                        // Swaps the spinner for the success icon and text, which stay visible for
                        // 800 ms before the overlay hides.
                        viewQuery.id(R.id.answer_card_v2_loading_view_progress_bar).gone();
                        viewQuery.id(R.id.answer_card_v2_loading_view_status_img).visible();
                        viewQuery.id(R.id.answer_card_v2_loading_view_status_img).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.practice_ic_success));
                        viewQuery.id(R.id.answer_card_v2_loading_view_status_text).text("提交成功");
                        resetSubmitLoading(800L);
                        // Stored before the delayed task runs, so handleData finds the result when
                        // it builds the result view.
                        KPointDataHelper.kPointResultModel = resultModel;
                        if (!ListUtils.isEmpty(KPointDataHelper.answerModelList)) {
                            KPointDataHelper.answerModelList.clear();
                        }
                    }
                }).requestCall;
            });
        } else {
            handleData();
        }
    }

    private void exit() {
        // During a submit, back cancels the request and hides the overlay immediately, and the
        // activity stays open.
        if (isSubmiting) {
            isSubmiting = false;
            if (request != null) {
                request.cancel();
                request = null;
            }
            resetSubmitLoading(0L);
        } else if (this.runnable == null) {
            if (index != -1 && KPointDataHelper.kPointResultModel != null) {
                // Once a result exists, back reopens question detail at the saved index for the
                // graded paper and returns without calling finish().
                PracticeJumper.questionDetailV2(index, pointName, KPointDataHelper.kPointResultModel.paperNumber);
                return;
            }
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    // Hides the submit loading layout after the delay; a delay of 800ms marks a successful submit
    final void resetSubmitLoading(long delay) {
        // Kept in the field so exit can see that a hide is pending; the task clears the field
        // first, then restores the overlay to its initial spinner state for the next use.
        runnable = () -> {
            runnable = null;
            viewQuery.id(R.id.answer_card_v2_submit_loading_layout).gone();
            viewQuery.id(R.id.answer_card_v2_loading_view_status_img).gone();
            viewQuery.id(R.id.answer_card_v2_loading_view_progress_bar).visible();
            viewQuery.id(R.id.answer_card_v2_loading_view_status_text).text("提交中");
            // Any other delay only resets the overlay, so a failed or cancelled submit stays on
            // the pre-submit sheet.
            if (delay == 800L) {
                handleData();
            }
        };
        // Posted on the overlay view so it runs on the UI thread; a delay of 0 runs it on the next
        // pass of the message loop.
        viewQuery.id(R.id.answer_card_v2_submit_loading_layout).view().postDelayed(runnable, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a submit or fetch still in flight so its callback does not update this screen's
        // views after destruction.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Builds the result view; it is reached from initData when a result already exists, or from
     * the success path of resetSubmitLoading.
     */
    private void handleData() {
        viewQuery.id(R.id.answer_card_v2_before_submit_layout).gone();//隐藏提交按钮布局
        viewQuery.id(R.id.answer_card_v2_submit_button).gone();//隐藏提交按钮
        viewQuery.id(R.id.answer_card_v2_after_submit_layout).visible();//显示提交后界面
        if (KPointDataHelper.kPointResultModel != null) {
            viewQuery.id(R.id.answer_card_v2_result_text_top).text(KPointDataHelper.kPointResultModel.degreeInfo);//显示上方文案
        }

        // Scales from nothing to full size around the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(800);
        // The interpolator doubles as a per-frame hook: each call receives the elapsed fraction (0
        // to 1), redraws the ring and label, and returns the fraction unchanged, so the scale
        // stays linear. For example, with handleDegree 80 at input 0.33, the label reads (int)
        // 26.4, which is "26%".
        scaleAnimation.setInterpolator(input -> {
            if (KPointDataHelper.kPointResultModel != null) {
                viewQuery.id(R.id.answer_card_v2_result_progress_ring).view(RingProgressView.class).setProgress(input, KPointDataHelper.kPointResultModel.handleDegree);
                viewQuery.id(R.id.answer_card_v2_result_progress_ring).view(RingProgressView.class).setText1((int) (KPointDataHelper.kPointResultModel.handleDegree * input) + "%");
            }
            viewQuery.id(R.id.answer_card_v2_result_progress_ring).view(RingProgressView.class).setText2("当前掌握度");
            viewQuery.id(R.id.answer_card_v2_result_progress_ring).view().invalidate();
            return input;
        });
        // Only the ring background is animated; the ring itself updates through the interpolator
        // calls above.
        viewQuery.id(R.id.answer_card_v2_result_progress_ring_bg).view().startAnimation(scaleAnimation);

        if (KPointDataHelper.kPointResultModel != null) {
            viewQuery.id(R.id.answer_card_v2_result_bottom_text).text(KPointDataHelper.kPointResultModel.tipsInfo);//下方提示
            // Passing the solutions switches the adapter to right/wrong colouring, with one cell
            // per solution; without a result, the adapter left from the pre-submit sheet is
            // reused.
            adapter = new AnswerCardV2Adapter(KPointDataHelper.kPointResultModel.solutions.size(),
                    KPointDataHelper.kPointResultModel.solutions, null, pointName, KPointDataHelper.kPointResultModel.paperNumber, this);
        }
        if (adapter != null) {
            viewQuery.id(R.id.answer_card_v2_answer_sheet).view(MyGridView.class).setAdapter(adapter);//显示答题卡
        }

        viewQuery.id(R.id.answer_card_v2_look_analysis).view().setOnClickListener(new View.OnClickListener() {     //点击查看解析
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("clazz_number", KPointDataHelper.clazzNumber);
                HubbleUtil.onClickEvent(AnswerCardV2Activity.this, "5163300133169152", map);
                if (KPointDataHelper.kPointResultModel != null) {
                    // Opens the first question (index 0) of the graded paper.
                    PracticeJumper.questionDetailV2(0, pointName, KPointDataHelper.kPointResultModel.paperNumber);
                }
            }
        });
        viewQuery.id(R.id.answer_card_v2_continue_practice).view().setOnClickListener(new View.OnClickListener() {//点击继续练习
            @Override
            public void onClick(View v) {
                if (KPointDataHelper.kPointResultModel != null) {
                    showProgressDialog();
                    // The current mastery degree is sent with the point id to fetch the next set;
                    // the returned call replaces the request field, so onDestroy can cancel it.
                    request = KPointDataHelper.fetchKPointQuestionInfo(AnswerCardV2Activity.this, KPointDataHelper.kPointId, KPointDataHelper.kPointResultModel.handleDegree, pointName, new KPointDataHelper.FetchQuestionInfoListener() {
                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            // A failed fetch only closes the dialog; no message is shown.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(KPracticeModel kPracticeModel, String desc, String trace_id) {
                            dismissProgressDialog();
                            // Only a non-empty question list is accepted; anything else shows the
                            // "no questions" tip and keeps the current result.
                            if (kPracticeModel != null && !ListUtils.isEmpty(kPracticeModel.questionList)) {
                                KPointDataHelper.kPracticeModel = kPracticeModel;
                                // A null paper number opens the new, unsubmitted set.
                                PracticeJumper.questionDetailV2(0, pointName, null);
                                // Clearing the result makes the next answer card open in the
                                // pre-submit state.
                                KPointDataHelper.kPointResultModel = null;
                            } else {
                                DialogFactory.newTipBuilder().width(HubbleStatisticsSDK.getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp)).autoClose(true).touchOutside(true).content("该知识点下，暂时没有题目哦").middle("我知道了").show(getSupportFragmentManager());
                            }
                        }
                    });
                    // The click is logged right after the fetch starts, whatever its outcome.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("clazz_number", KPointDataHelper.clazzNumber);
                    HubbleUtil.onClickEvent(AnswerCardV2Activity.this, "5163303642818560", map);
                }
            }
        });

    }

}
