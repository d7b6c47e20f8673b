/*
 * Renders one weekly task card: title, a description with the sub-task count, the extra-credit
 * badge, a step list, and either a countdown or a done state. A card is built with its WeekTask
 * and an animation flag, then upWeekCardView fills it. If every sub-task is finished, the bonus is
 * flagged isView and animation is enabled, the done layout is not applied there. handleExtraOneSvg
 * then plays the bonus animation and reports its end through viewWeekTaskExtraCreditTwoAnimation,
 * and upTwoAnimationDoneView applies the done layout. The countdown Timer changes the shared
 * WeekTask on the UI thread and is cancelled by onDestroy.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskWeekCallback;
import com.hk.brivonix.study.util.HtmlTextUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Timer;
import java.util.TimerTask;

public class StudyTaskWeekCardView extends RelativeLayout {
    private Context mContext;
    private IStudyTaskWeekCallback mIStudyTaskWeekCallback;
    private StudyTaskWeek.WeekTask mWeekTask;

    private TextView mTaskStatusTv; //任务状态
    private TextView mTaskTitleTv; //标题
    private TextView mTaskDesTv; //描述
    private ImageView mTaskDesTipImg; //描述右侧提示
    private TextView mTaskGoStudyBtn; //去学习按钮

    private ConstraintLayout mTaskExtraUndoneLayout; //未完成加分布局
    private ImageView mTaskExtraUndoneImg; //未完成加分图标
    private TextView mTaskExtraUndoneTv; //未完成加分文本

    private LinearLayout mTaskWeekStepLayout; //步骤布局
    private SVGAImageView mTaskExtraSvgView; //svg动画图片
    private SVGAParser mTaskExtraSvgParser; //动画解析器
    private StudyTaskWeekStepView mStudyTaskWeekStepView;

    private Timer mTimer;
    /**
     * This field is public, and it gates both handleExtraOneSvg and whether upWeekCardView applies
     * the done layout immediately.
     */
    public boolean mIsNeedAnimation;
    /**
     * upWeekCardView sets this sub-task count and upTwoAnimationDoneView reuses it, so it is still
     * 0 if the done view runs first.
     */
    private int mTaskNum;

    /**
     * Only this code constructor exists, so the card cannot be inflated from XML. The task and
     * animation flag must be known at creation.
     */
    public StudyTaskWeekCardView(Context context, StudyTaskWeek.WeekTask weekTask, boolean isNeedAnimation) {
        super(context);
        init(context, weekTask, isNeedAnimation);
    }

    /**
     * 只判断数据，不判断展示条件
     */
    public static boolean getIsNeedAnimation(StudyTaskWeek.WeekTask weekTask) {
        // Returns true only when there is at least one sub-task, an exit item flagged isView
        // exists, and every sub-task is finished. For example, three items with one unfinished
        // give false.
        if (weekTask != null && !ListUtils.isEmpty(weekTask.creditWeekTaskItems) && weekTask.creditWeekTaskExitItems != null
                && weekTask.creditWeekTaskExitItems.isView
                && isTaskDone(weekTask)) {
            return true;
        }
        return false;
    }

    /**
     * Task and flag are stored before inflation. upWeekCardView must still be called to put data
     * into the views.
     */
    private void init(Context context, StudyTaskWeek.WeekTask weekTask, boolean isNeedAnimation) {
        mContext = context;
        mWeekTask = weekTask;
        mIsNeedAnimation = isNeedAnimation;
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.study_task_week_card_view, this);
        mTaskStatusTv = findViewById(R.id.study_task_week_item_status_tv);
        mTaskTitleTv = findViewById(R.id.study_task_week_item_title_tv);
        mTaskDesTv = findViewById(R.id.study_task_week_item_des_tv);
        mTaskDesTipImg = findViewById(R.id.study_task_week_item_des_tip_img);
        mTaskGoStudyBtn = findViewById(R.id.study_task_week_item_btn);
        mTaskExtraUndoneLayout = findViewById(R.id.study_task_week_extra_undone_layout);
        mTaskExtraUndoneImg = findViewById(R.id.study_task_week_extra_undone_view);
        mTaskExtraUndoneTv = findViewById(R.id.study_task_week_extra_score_tv);
        mTaskWeekStepLayout = findViewById(R.id.study_task_week_step_layout);
        mTaskExtraSvgView = findViewById(R.id.study_task_week_extra_svga_one_view);
        mStudyTaskWeekStepView = findViewById(R.id.study_task_week_step_view);


        mTaskDesTipImg.setOnClickListener(view -> {
            // The rule tip forwards only when the task has a non-empty rules list.
            if (mIStudyTaskWeekCallback != null && mWeekTask != null && !ListUtils.isEmpty(mWeekTask.rules)) {
                mIStudyTaskWeekCallback.viewWeekTaskRuleClick(mWeekTask.rules);
            }
        });
        mTaskGoStudyBtn.setOnClickListener(view -> {
            // Go-study taps are ignored once every sub-task is finished, which matches the greyed
            // button that upWeekCardView sets for that case.
            if (mIStudyTaskWeekCallback != null && !isTaskDone(mWeekTask)) {
                mIStudyTaskWeekCallback.viewWeekTaskGoStudyClick();
            }
        });
    }


    public static boolean isTaskDone(StudyTaskWeek.WeekTask weekTask) {
        //判断每个任务均已完成
        if (weekTask != null && !ListUtils.isEmpty(weekTask.creditWeekTaskItems)) {
            for (int i = 0; i < weekTask.creditWeekTaskItems.size(); i++) {
                StudyTaskWeek.CreditWeekTaskItem item = weekTask.creditWeekTaskItems.get(i);
                if (item == null || !item.finished) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 调用移除window前stopTime
     */
    private void startTime() {
        // The null check means repeated upWeekCardView calls never start a second timer. The label
        // shows countDownTimeStr before the first tick.
        if (mTimer == null) {
            mTimer = new Timer();
            mTaskStatusTv.setText("距结束 | " + mWeekTask.countDownTimeStr);
            // There is no initial delay and the period is 1000 ms, so the first tick runs at once
            // and decrements immediately. For example, countDownTime 3 becomes 2 on the first
            // tick.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(() -> {
                        if (mWeekTask.countDownTime >= 1) {
                            mWeekTask.setCountDownTime(mWeekTask.countDownTime - 1);
                            mTaskStatusTv.setText("距结束 | " + mWeekTask.countDownTimeStr);
                        } else {
                            mTaskStatusTv.setText("任务已结束");
                            stopTime();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    private void stopTime() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startTime create a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void handleExtraOneSvg() {
        // Does nothing unless the card was created with animation enabled. getIsNeedAnimation
        // gives the data-side condition for that flag.
        if (!mIsNeedAnimation) {
            return;
        }
        mTaskExtraSvgParser = new SVGAParser(mContext);
        mTaskExtraSvgView.setLayerType(LAYER_TYPE_HARDWARE, null); //视图是一个硬件层，使用硬件加速
        // Decoding is posted to the view's message queue, so it starts on a later UI-thread turn
        // rather than inside this call.
        mTaskExtraSvgView.post(new Runnable() {
            @Override
            public void run() {
                mTaskExtraSvgParser.decodeFromAssets("study_task_week_extra_one_animation.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        // The static bonus icon is hidden only after decoding succeeds. On a
                        // decode error the icon stays visible and no animation plays.
                        mTaskExtraUndoneImg.setVisibility(View.INVISIBLE);
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        TextPaint textPaint = new TextPaint();
                        textPaint.setColor(Color.parseColor("#ffffff")); //颜色
                        textPaint.setTextSize(DpPx.dip2px(mContext, 10)); //字体大小
                        textPaint.setFakeBoldText(true); //是否粗体
                        // For example, credit 5 draws "+5", and a missing exit item draws "+0".
                        dynamicEntity.setDynamicText("+" + (mWeekTask.creditWeekTaskExitItems == null ? 0 : mWeekTask.creditWeekTaskExitItems.credit), textPaint, "img_33"); //图层名字，动画工具查看
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        mTaskExtraSvgView.setImageDrawable(drawable);
                        mTaskExtraSvgView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        // The playback callback is attached synchronously, before the posted decode can start the
        // animation.
        mTaskExtraSvgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // When playback ends, the task title and the credit as text go to the callback.
                // Nothing is sent without an exit item.
                if (mIStudyTaskWeekCallback != null && mWeekTask != null && mWeekTask.creditWeekTaskExitItems != null) {
                    mIStudyTaskWeekCallback.viewWeekTaskExtraCreditTwoAnimation(mWeekTask.taskTitle, mWeekTask.creditWeekTaskExitItems.credit + "");
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    public void onDestroy() {
        stopTime();
    }

    public void setIStudyTaskWeekCallback(IStudyTaskWeekCallback callback) {
        mIStudyTaskWeekCallback = callback;
    }

    public void upTwoAnimationDoneView() {
        // Switches the card to the done look: hides the steps, stops the countdown, and greys the
        // status, title and description. The description is rebuilt as plain text, dropping the
        // highlighted count.
        mTaskWeekStepLayout.setVisibility(GONE);
        stopTime();
        //完成任务状态
        mTaskStatusTv.setText(getResources().getString(R.string.study_task_week_card_done_title));
        mTaskStatusTv.setBackgroundResource(R.drawable.study_shape_week_task_status_done);
        mTaskStatusTv.setTextColor(getResources().getColor(R.color.resource_library_5D5D5D));


        mTaskTitleTv.setTextColor(getResources().getColor(R.color.resource_library_5D5D5D));
        mTaskDesTv.setText(getResources().getString(R.string.study_task_week_card_des_pre) + mTaskNum + "个" + getResources().getString(R.string.study_task_week_card_des_end));
        mTaskDesTv.setTextColor(getResources().getColor(R.color.resource_library_9D9D9D));
    }

    public void upWeekCardView() {
        if (mWeekTask == null) {
            return;
        }
        // handleTime runs on the task before any of its countdown fields are read below.
        mWeekTask.handleTime();
        //任务步骤
        if (!ListUtils.isEmpty(mWeekTask.creditWeekTaskItems)) {
            // The step view builds its adapter only on the first non-empty list, so a later
            // refresh does not update the steps.
            mStudyTaskWeekStepView.setData(mWeekTask.creditWeekTaskItems);
        }
        //标题
        mTaskTitleTv.setText(mWeekTask.taskTitle);
        //描述
        mTaskNum = ListUtils.isEmpty(mWeekTask.creditWeekTaskItems) ? 0 : mWeekTask.creditWeekTaskItems.size();
        // For example, four items give "4个", highlighted in the same color the undone button text
        // uses.
        HtmlTextUtil.showHtmlText(mTaskDesTv, getResources().getString(R.string.study_task_week_card_des_pre)
                + "<font color= #FF4400>" + mTaskNum + "个</font>"
                + getResources().getString(R.string.study_task_week_card_des_end));
        //加分
        mTaskExtraUndoneLayout.setVisibility(VISIBLE);
        // A missing exit item shows "+0".
        mTaskExtraUndoneTv.setText("+" + (mWeekTask.creditWeekTaskExitItems == null ? "0" : mWeekTask.creditWeekTaskExitItems.credit));

        //判断每个任务均已完成
        if (isTaskDone(mWeekTask)) {
            //完成任务
            //任务状态
            mTaskStatusTv.setText(getResources().getString(R.string.study_task_week_card_done_title));
            //加分Img
            mTaskExtraUndoneImg.setImageResource(R.drawable.study_ic_task_week_extra_done);
            //去学习按钮
            mTaskGoStudyBtn.setText(getResources().getString(R.string.study_task_week_card_done));
            mTaskGoStudyBtn.setTextColor(getResources().getColor(R.color.resource_library_CDCDCD));
            mTaskGoStudyBtn.setBackgroundResource(R.drawable.resource_library_shape_r_cdcdcd_1dp_t_ffffff_r22);
        } else {
            //未完成任务，开始倒计时
            startTime();
            //加分Img
            mTaskExtraUndoneImg.setImageResource(R.drawable.study_ic_task_week_extra_undone);
            //去学习按钮
            mTaskGoStudyBtn.setText(getResources().getString(R.string.study_task_week_card_undone));
            mTaskGoStudyBtn.setTextColor(Color.parseColor("#FF4400"));
            // Only the unfinished branch starts the countdown, so a finished card never ticks.
            mTaskGoStudyBtn.setBackgroundResource(R.drawable.study_shape_solid_ff4d0d);
        }

        // Applies the done layout at once unless the bonus animation will play. A done task with
        // isView true and animation enabled skips this and waits for upTwoAnimationDoneView. A
        // done task with isView false, or animation disabled, goes straight to the done view.
        if (isTaskDone(mWeekTask) && (mWeekTask.creditWeekTaskExitItems == null || !mWeekTask.creditWeekTaskExitItems.isView || !mIsNeedAnimation)) {
            upTwoAnimationDoneView();
        }
    }
}
