/*
 * Runs the credit screen, which shows the user's credit balance, a seven-day clock-in strip with
 * its sign button, a study-task list, a public-course view added at the bottom, and a switch for
 * sign-in reminders. setupContent wires the views and initData builds the presenter, and the
 * presenter reports back through the contract methods that update those views. onResume asks the
 * presenter for data on every visit, and pull-to-refresh asks again. The flags isCreate,
 * isRefresh, mReminderChecked and mOpenNotification carry state between those callbacks.
 * mOpenNotification also lets a trip to the system notification settings finish the reminder
 * toggle when the user comes back.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.DiffConfigHolder;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.CreditShoppingUpgradeManager;
import com.hk.brivonix.study.model.CreditTaskSignModel;
import com.hk.brivonix.study.ui.credit.adapter.CreditTaskAdapter;
import com.hk.brivonix.study.ui.credit.mvp.CreditMainContract;
import com.hk.brivonix.study.ui.credit.mvp.CreditMainPresenter;
import com.hk.brivonix.study.ui.credit.view.ClockInItemView;
import com.hk.brivonix.study.ui.studyTask.activity.StudyTaskActivity;
import com.hk.brivonix.study.view.ToolbarAlphaBehavior;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.module.bizbase.IPublicCourseService;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.IndexRefreshHeader;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity can be opened through the router path below. It implements the contract's View
 * side, and the presenter, built with this activity, delivers its results through the overridden
 * callbacks further down.
 */
@Route(path = "/student/credit/main")
@HubbleEvent(eventId = "7093760708601856")
public class CreditMainActivity extends StudentBaseActivity implements View.OnClickListener, CreditMainContract.View {

    /**
     * The presenter is built in initData and destroyed in onDestroy. onResume calls it without a
     * null check, so initData must run before the first resume.
     */
    private CreditMainPresenter mPresenter;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * 打卡提醒引导的key
     */
    public static final String KEY_GUIDE = "open_card_tip";

    /**
     * This stays true only until the first onResume and is passed to requestData so the presenter
     * can tell the first load from later reloads.
     */
    private boolean isCreate;
    /**
     * The pull-to-refresh listener sets this flag. Both data callbacks finish the refresh
     * animation only while it is set, then clear it.
     */
    private boolean isRefresh;
    /**
     * This mirrors the switch's checked state through its change listener. The switch toggles
     * before its click listener runs, so onClick reads the state the user has just asked for.
     */
    private boolean mReminderChecked;
    /**
     * This is set when the user leaves for the system notification settings from the dialog.
     * onResume consumes and clears it.
     */
    private boolean mOpenNotification;
    // 课程打卡提醒布局
    private ConstraintLayout mSignRemindGuideGroup;
    // 公开部分
    private LinearLayout mPublicCourseLayout;
    /**
     * The service is looked up through ARouter in upDataPublicCourse. It supplies both the first
     * public-course view and its paging.
     */
    private IPublicCourseService mPublicCourseService;
    // 滑动切换
    private SwitchCompat mSwitchButton;

    // 签到时间
    // 第一天
    private ClockInItemView mFirst;
    // 第二天
    private ClockInItemView mSecond;
    //第三天
    private ClockInItemView mThird;
    // 第四天
    private ClockInItemView mForth;
    // 第五天
    private ClockInItemView mFifth;
    // 第六天
    private ClockInItemView mSixth;
    // 第七天
    private ClockInItemView mSeventh;
    // 打卡控件集合
    private List<ClockInItemView> mItemViews;
    // 签到按钮
    private TextView mClockInBtn;
    // 学习任务
    private CreditTaskAdapter mTaskAdapter;

    // 引导气泡弹窗
    private Handler mGuideHandler;
    /**
     * The runnable hides the reminder guide bubble. startGuideDelayed posts it after a delay, and
     * it does nothing if the bubble is already gone.
     */
    private Runnable mGuideRun;

    /**
     * This holds the last sign info received, and startSignSuccessAnimation draws its credit
     * number into the animation.
     */
    CreditTaskSignModel.SignInfo mSignInfo; // 签到信息

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_credit_main;
    }

    @Override
    protected boolean isScrollBehaviorDisabled() {
        // Returns true on every version newer than KitKat, the same test that installs
        // ToolbarAlphaBehavior in setupContent.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isCreate = true;
        mPresenter = new CreditMainPresenter(this);
        // The mall, opened from here, shows its upgrade dialog from this answer.
        CreditShoppingUpgradeManager.getInstance().requestCreditShoppingUpgradeData();
        // With notification permission granted, the reminder state is fetched and
        // getReminderResult decides about the guide. Without it, the guide is shown right away if
        // guideShowEnable allows. showGuide needs mSignRemindGuideGroup and mGuideHandler, which
        // setupContent creates, so setupContent must already have run.
        if (PermissionsUtil.checkNotificationPermission(this)) {
            mPresenter.getReminder();
        } else if (guideShowEnable()) {
            showGuide();
        }
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.credit_main);
        setRightResource(R.string.credit_rule);
        // The title's right-hand action opens the rules web page and logs a click event.
        setTitleRightClickListener(v -> {
            checkRule();
            HubbleStatisticsSDK.onEventV2(CreditMainActivity.this, "2", "7093761684760576", null);
        });

        // 设置顶部渐变效果
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // Fades the title bar over 180dp of scrolling, with all four colors set to the same
            // dark gray. The cast requires contentView to sit inside a CoordinatorLayout.
            ToolbarAlphaBehavior behavior = new ToolbarAlphaBehavior(titleBar, DpPx.dip2px(CreditMainActivity.this, 180),
                    Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333"),
                    true, false, true);
            ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).setBehavior(behavior);
        }

        mSmartRefreshLayout = viewQuery.id(R.id.student_activity_credit_main_refresh).view(SmartRefreshLayout.class);
        // isRefresh is set before requestData(false) so that refreshCreditInfo or creditInfoFailed
        // ends the refresh animation.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter != null) {
                isRefresh = true;
                mPresenter.requestData(false);
            }
        });
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more starts off. upDataPublicCourse turns it on once the course view arrives and
        // more pages exist, and loadMorePublicCourse turns it off when none are left.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMorePublicCourse());
        mSmartRefreshLayout.setRefreshHeader(new IndexRefreshHeader(this));
        mSmartRefreshLayout.setHeaderHeight(DpPx.dip2px(this, 40));
        mSmartRefreshLayout.setHeaderInsetStart(DpPx.dip2px(this, 22));
        mSmartRefreshLayout.setDragRate(1);
        mSmartRefreshLayout.setHeaderMaxDragRate(1.4f);
        mSmartRefreshLayout.setHeaderTriggerRate(0.8f);

        mPublicCourseLayout = viewQuery.id(R.id.student_activity_credit_public_course_layout).view(LinearLayout.class);
        // The layout is emptied so the only child is the view that upDataPublicCourse appends
        // later.
        mPublicCourseLayout.removeAllViews();

        mSignRemindGuideGroup = (ConstraintLayout) viewQuery.id(R.id.guide_sign_remind_tip_group).view();

        mSwitchButton = (SwitchCompat) viewQuery.id(R.id.clock_in_switch).view();
        mSwitchButton.setOnClickListener(this);
        // Programmatic setChecked calls, such as those in the reminder callbacks, also go through
        // this listener, so mReminderChecked always follows what the switch shows.
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> mReminderChecked = isChecked);

        viewQuery.id(R.id.student_activity_credit_main_detailed).clicked(this); // 积分明细按钮
        viewQuery.id(R.id.student_activity_credit_main_exchange).clicked(this); // 积分兑换按钮

        // 打卡相关
        mFirst = viewQuery.id(R.id.clock_in_first_day).view(ClockInItemView.class);
        mSecond = viewQuery.id(R.id.clock_in_second_day).view(ClockInItemView.class);
        mThird = viewQuery.id(R.id.clock_in_third_day).view(ClockInItemView.class);
        mForth = viewQuery.id(R.id.clock_in_forth_day).view(ClockInItemView.class);
        mFifth = viewQuery.id(R.id.clock_in_fifth_day).view(ClockInItemView.class);
        mSixth = viewQuery.id(R.id.clock_in_sixth_day).view(ClockInItemView.class);
        mSeventh = viewQuery.id(R.id.clock_in_seventh_day).view(ClockInItemView.class);
        mClockInBtn = viewQuery.id(R.id.clock_in_btn).view(TextView.class);
        mClockInBtn.setOnClickListener(this);
        // The list is kept in order from day 1 to day 7, so index i is day i+1, which
        // upViewSignInfo relies on.
        mItemViews = new ArrayList<>();
        mItemViews.add(mFirst);
        mItemViews.add(mSecond);
        mItemViews.add(mThird);
        mItemViews.add(mForth);
        mItemViews.add(mFifth);
        mItemViews.add(mSixth);
        mItemViews.add(mSeventh);

        // 学习任务
        viewQuery.id(R.id.student_activity_credit_main_go_task_layout).clicked(this);
        viewQuery.id(R.id.student_activity_credit_main_go_task_bt).clicked(this);
        mTaskAdapter = new CreditTaskAdapter();
        RecyclerView taskRecycler = (RecyclerView) viewQuery.id(R.id.student_activity_credit_main_task_recycler).view();
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the task list scrolls as part of the outer page
        // instead of by itself.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.setAdapter(mTaskAdapter);

        // Shows the rules-upgrade dialog when the cache flag is unset. The flag is saved right
        // after showing, so later visits skip the dialog whether or not its button is tapped.
        if (!StudyCacheHolder.getInstance().getCreditMainOpen()) {
            DialogFactory.newTipBuilder()
                    .tag("dialog_tag")
                    .dimAmount(0.5F)
                    .touchOutside(true)
                    .landscapeMargin(getResources().getDimensionPixelSize(R.dimen.resource_library_50dp))
                    .autoClose(true)
                    .title("学分规则升级咯！")
                    .content("新增学习任务模块\n同时，上课获得的学分不再通过学分球领取，可以实时到账啦！")
                    .middle("立即查看")
                    .middleStyle(R.style.TextRed18B)
                    .middleClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            checkRule();
                        }
                    })
                    .show(getSupportFragmentManager());
            StudyCacheHolder.getInstance().saveCreditMainOpen();
        }

        // Logs the page-show event along with the stored interest stage id.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("stage_id", String.valueOf(StudyCacheHolder.getInstance().getInterestLabelId()));
        HubbleUtil.onShowEvent(this, "5552661873780736", eventParams);

        upDataPublicCourse();

        initGuide();
    }

    /**
     * 跳转规则说明页
     */
    private void checkRule() {
        BJActionUtil.sendToTarget(CreditMainActivity.this, UrlConstant.BASE_WEB_URL + "metis/creditRules");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the mall, the task page or the settings
        // reloads the screen. Only the first call passes true.
        mPresenter.requestData(isCreate);
        if (isCreate) {
            isCreate = false;
        }
        // Handles the return from the notification settings. The switch is enabled again and
        // turned on, with reminder value 1 sent, only if permission is now granted. Otherwise it
        // is unchecked.
        if (mOpenNotification) {
            mOpenNotification = false;
            mSwitchButton.setEnabled(true);
            if (PermissionsUtil.checkNotificationPermission(this)) {
                mPresenter.setReminder(1);
                mSwitchButton.setChecked(true);
            } else {
                mSwitchButton.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guide is hidden on destroy only while it is visible.
        mPresenter.destroy();
        if (isGuideShowing()) {
            hideGuide();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // entryId stays empty for guide taps, so no analytics event is sent for them.
        String entryId = "";
        if (id == R.id.student_activity_credit_main_detailed) {
            entryId = "7093762709088256";
            mPresenter.toDetailed(); // 积分明细
        } else if (id == R.id.student_activity_credit_main_go_task_bt || id == R.id.student_activity_credit_main_go_task_layout) {
            startActivity(new Intent(this, StudyTaskActivity.class));
            entryId = "7093764853819392";
        } else if (id == R.id.student_activity_credit_main_exchange) {
            entryId = "7093763939198976";
            StudyJumper.creditShopping(); // 积分兑换
        } else if (id == R.id.clock_in_btn) {
            entryId = "4115722620266496";
            mPresenter.sign(); // 签到
        } else if (id == R.id.clock_in_switch) {
            entryId = "4115720550180864";
            hideGuide();
            // Disabled so no second toggle can start while a request is pending; setReminderResult
            // enables it again. The modal permission dialog path leaves it enabled.
            mSwitchButton.setEnabled(false);
            // mReminderChecked already holds the new state. Turning the reminder on without
            // permission puts the switch back, enables it, and asks the user to open settings.
            // Turning it off clears any pending settings return and sends 0.
            if (mReminderChecked) {
                if (!PermissionsUtil.checkNotificationPermission(this)) {
                    mSwitchButton.setChecked(false);
                    mSwitchButton.setEnabled(true);
                    goOpenNotification();
                } else {
                    mPresenter.setReminder(1);
                }
            } else {
                mOpenNotification = false;
                mPresenter.setReminder(0);
            }
        } else if (id == R.id.guide_tip1 || id == R.id.guide_tip2) {
            hideGuide();
        }
        if (!TextUtils.isEmpty(entryId)) {
            HubbleStatisticsSDK.onEventV2(this, "2", entryId, null);
        }
    }

    @Override
    public void signSuccess(boolean isSuccess) {
        // A failed sign is ignored here. On success the animation plays and the data reloads, so
        // the strip and button show the signed state.
        if (!isSuccess) {
            return;
        }
        startSignSuccessAnimation();
        mPresenter.requestData(false);
    }

    @Override
    public void signFailed(String errorMsg) {
        // No toast is shown when the message is empty.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        showToast(errorMsg);
    }

    @Override
    public void creditInfoFailed(String errorMsg) {
        // The refresh also ends on failure, so the header does not stay in its loading state.
        if (isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            isRefresh = false;
        }
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void refreshCreditInfo(CreditTaskSignModel creditTaskSignModel, String loggerId) {
        // The refresh is finished before the null check, so a null model still ends it. Each
        // section is redrawn only when present, and missing sections keep their previous views.
        if (isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            isRefresh = false;
        }
        if (creditTaskSignModel == null) {
            return;
        }
        CreditTaskSignModel.UserCredit userCredit = creditTaskSignModel.userCredit;
        if (userCredit != null) {
            upViewUserCredit(userCredit);
        }
        CreditTaskSignModel.SignInfo signInfo = creditTaskSignModel.signInfo;
        if (signInfo != null) {
            mSignInfo = signInfo;
            upViewSignInfo(signInfo);
        }

        CreditTaskSignModel.NewTaskInfo newTaskInfo = creditTaskSignModel.newTaskInfo;
        if (newTaskInfo != null) {
            upViewNewTaskInfo(newTaskInfo, loggerId);
        }
        // The task entry's visibility comes from the config holder, not from the task data.
        viewQuery.id(R.id.student_activity_credit_main_go_task_layout)
                .visibility(DiffConfigHolder.getInstance().getIsHideCreditTask() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getReminderResult(boolean isSuccess, String errorMsg) {
        // The result is used as the reminder state, so a failure leaves the switch unchecked. A
        // failure also shows the guide when guideShowEnable allows.
        mSwitchButton.setChecked(isSuccess);
        if (!isSuccess && guideShowEnable()) {
            showGuide();
        }
    }

    @Override
    public void setReminderResult(boolean isSuccess, String errorMsg) {
        // This re-enables the switch that onClick disabled. On failure the switch is set back to
        // the opposite of what was asked. For example, a failed turn-off (mReminderChecked false)
        // checks it again. The change listener then updates mReminderChecked to match.
        mSwitchButton.setEnabled(true);
        if (!mReminderChecked) {
            if (!isSuccess) {
                mSwitchButton.setChecked(true);
            }
        } else {
            if (!isSuccess) {
                mSwitchButton.setChecked(false);
            }
        }
    }

    private void upViewUserCredit(CreditTaskSignModel.UserCredit userCredit) {
        if (userCredit == null) {
            return;
        }
        viewQuery.id(R.id.student_activity_credit_main_current_count).text(String.valueOf(userCredit.useable));
        viewQuery.id(R.id.student_activity_credit_main_expire_tip).visibility(userCredit.showExpire ? View.VISIBLE : View.GONE);
        // The expiry tip is formatted from the expiring amount and its time, and shown only when
        // showExpire is true.
        viewQuery.id(R.id.student_activity_credit_main_expire_tip).text(getString(R.string.credit_expire_tip, userCredit.expire, userCredit.expireTime));
    }

    private void upViewSignInfo(CreditTaskSignModel.SignInfo signInfo) {
        if (signInfo == null) {
            return;
        }
        // A credit value outside 1 to 7 leaves the strip and button as they were. For credit 3
        // signed today, the button is disabled, index 2 (day 3) is marked signed, and the loop
        // below marks days 1 and 2. For credit 3 not yet signed, days 3 to 7 are marked unsigned
        // and days 1 and 2 signed.
        if (creditLegal(signInfo)) {
            if (signInfo.todaySign) {
                mClockInBtn.setText("已打卡");
                mClockInBtn.setEnabled(false);
                mClockInBtn.setAlpha(0.7f);
                ClockInItemView clockInItemView = mItemViews.get(signInfo.credit - 1);
                clockInItemView.setState(signInfo.credit, true, signInfo.credit);
            } else {
                mClockInBtn.setText("打卡");
                mClockInBtn.setEnabled(true);
                mClockInBtn.setAlpha(1f);
                for (int i = signInfo.credit - 1; i < mItemViews.size(); i++) {
                    ClockInItemView clockInItemView = mItemViews.get(i);
                    clockInItemView.setState(i + 1, false, i + 1);
                }
            }

            for (int i = 0; i < signInfo.credit - 1; i++) {
                ClockInItemView clockInItemView = mItemViews.get(i);
                clockInItemView.setState(i + 1, true, i + 1);
            }
        }
    }

    // 打卡天数须在 1~7 之间
    private boolean creditLegal(CreditTaskSignModel.SignInfo signInfo) {
        // These bounds match the seven item views, so mItemViews.get(credit - 1) stays in range.
        return signInfo.credit > 0 && signInfo.credit < 8;
    }

    private void upViewNewTaskInfo(CreditTaskSignModel.NewTaskInfo newTaskInfo, String loggerId) {
        if (newTaskInfo == null) {
            viewQuery.id(R.id.student_activity_credit_main_task_rl).gone();
            return;
        }
        // The task section is hidden when every task is finished or the list is empty. Otherwise
        // the adapter gets the logger id before its data.
        if (newTaskInfo.finishAll || newTaskInfo.items == null || ListUtils.isEmpty(newTaskInfo.items)) {
            viewQuery.id(R.id.student_activity_credit_main_task_rl).gone();
        } else {
            viewQuery.id(R.id.student_activity_credit_main_task_rl).visible();
            mTaskAdapter.setLoggerId(loggerId);
            mTaskAdapter.replaceData(newTaskInfo.items);
        }
    }

    private void loadMorePublicCourse() {
        // Nothing is requested before the service exists or once it reports no more pages.
        if (mPublicCourseService != null && mPublicCourseService.hasMore()) {
            mPublicCourseService.loadMore(new ApiListener<View>() {
                @Override
                public void onFailed(int errorType, @NonNull String defaultMsg) {
                    mSmartRefreshLayout.finishLoadMore();
                    ToastUtils.showShortToast(defaultMsg);
                }

                @Override
                public void onSuccess(View view, String errorMsg, String errorType) {
                    mSmartRefreshLayout.finishLoadMore();
                    // Load-more is turned off after the last page so the footer no longer
                    // triggers.
                    if (!mPublicCourseService.hasMore()) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            });
        }
    }

    private void upDataPublicCourse() {
        // The service is found by interface through ARouter, and bottomGone(true) is set before
        // the view is requested. On success the view is appended and load-more is enabled only if
        // more pages exist.
        mPublicCourseService = ARouter.getInstance()
                .navigation(IPublicCourseService.class);
        mPublicCourseService.bottomGone(true);
        mPublicCourseService.getPublicCourseView(this, new ApiListener<View>() {
            @Override
            public void onFailed(int i, @NonNull String s) {
                ToastUtils.showShortToast(s);
            }

            @Override
            public void onSuccess(View view, String s, String s1) {
                mPublicCourseLayout.addView(view);
                mPublicCourseLayout.setVisibility(View.VISIBLE);
                if (mPublicCourseService.hasMore()) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                }
            }
        });

    }

    private void goOpenNotification() {
        // Cancel resets the flag and leaves the switch enabled and unchecked. Open sets
        // mOpenNotification so onResume can finish the toggle, then opens the settings. The
        // intersection casts make each lambda Serializable as well.
        DialogFactory.newTipBuilder()
                .tag("dialog_tag")
                .dimAmount(0.5F)
                .touchOutside(true)
                .landscapeMargin(getResources().getDimensionPixelSize(R.dimen.resource_library_50dp))
                .autoClose(true)
                .content("您的推送功能还未开启，请去设置里进行开启。")
                .left("取消")
                .leftStyle(R.style.TextBlack16B)
                .leftClickListener((OnButtonClickListener & Serializable) (dialog -> {
                    mOpenNotification = false;
                    mSwitchButton.setEnabled(true);
                    mSwitchButton.setChecked(false);
                }))
                .right("去开启")
                .rightStyle(R.style.TextOrange16B)
                .rightClickListener((OnButtonClickListener & Serializable) (dialog -> {
                    mOpenNotification = true;
                    PermissionsUtil.goToNotificationSetting(CreditMainActivity.this);
                }))
                .show(getSupportFragmentManager());
    }

    private void hideGuide() {
        // clearAnimation stops the up-and-down motion that showGuide starts.
        mSignRemindGuideGroup.clearAnimation();
        mSignRemindGuideGroup.setVisibility(View.GONE);
    }

    private void initGuide() {
        mGuideHandler = new Handler();
        // The runnable checks visibility first, so a run after a manual hide does nothing.
        mGuideRun = () -> {
            if (mSignRemindGuideGroup == null || !isGuideShowing()) {
                return;
            }
            hideGuide();
        };
    }

    private void showGuide() {
        mSignRemindGuideGroup.setVisibility(View.VISIBLE);
        // onGuideShow then schedules the auto-hide and stores KEY_GUIDE as disabled, so later
        // guideShowEnable checks ask GuideManager again.
        GuideManager.animateUpDown(mSignRemindGuideGroup);
        onGuideShow();
    }

    private boolean isGuideShowing() {
        return mSignRemindGuideGroup.getVisibility() == View.VISIBLE;
    }

    private boolean guideShowEnable() {
        // The guide may be shown only when it is not already visible and GuideManager allows
        // KEY_GUIDE.
        return !isGuideShowing() && GuideManager.showEnable(BaseApplication.getInstance(), KEY_GUIDE);
    }

    private void onGuideShow() {
        startGuideDelayed(GuideManager.TIME_DELAYED);
        GuideManager.saveShowEnable(BaseApplication.getInstance(), KEY_GUIDE, false);
        HubbleUtil.onShowEventV2(this, "4439993772632064", "");
    }

    private void startGuideDelayed(long duration) {
        // Any earlier post is removed first, so only one delayed hide is pending at a time.
        mGuideHandler.removeCallbacks(mGuideRun);
        mGuideHandler.postDelayed(mGuideRun, duration);
    }

    private void startSignSuccessAnimation() {
        // The overlay container is shown first. The asset is parsed after the view posts, and on
        // completion the current credit number is drawn, in bold yellow at 20dp, into the layer
        // key named in the call. When mSignInfo is null the text is empty.
        viewQuery.id(R.id.study_credit_main_sign_success_svga_ly).visible();

        SVGAImageView svgaImageView = viewQuery.id(R.id.study_credit_main_sign_success_svga).view(SVGAImageView.class);
        SVGAParser parser = new SVGAParser(this);
        svgaImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        svgaImageView.post(() -> parser.decodeFromAssets("study_credit_main_sign_success_animation.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                final TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#FFE86A"));
                textPaint.setTextSize(DpPx.dip2px(getContext(), 20));
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setFakeBoldText(true);
                dynamicEntity.setDynamicText((mSignInfo != null ? (mSignInfo.credit + "") : ""), textPaint, "img_923");
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        }));

        // The callback is registered synchronously, before the posted parse can start playback. It
        // hides the overlay when the animation finishes.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                viewQuery.id(R.id.study_credit_main_sign_success_svga_ly).gone();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context the presenter and dialogs use.
        return this;
    }
}
