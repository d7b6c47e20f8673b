/*
 * Shows a study task screen: a task list whose header holds a filter bar, a double-credit card
 * and, when the server sends them, a weekly plan title and week cards. initData builds the
 * adapter, presenter and header views, then asks the presenter for the user credit, the double
 * card, the week cards and the list. The presenter answers through the refresh* and showTaskRules
 * callbacks. A received credit plays an optional SVGA overlay and then flies coin icons along a
 * Bezier curve to the credit text. The start and end points for that flight live in shared fields.
 * initData and handleAnimation use views that setupContent assigns, so setupContent must run
 * before them.
 */
package com.hk.brivonix.study.ui.studyTask.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valravia.common.utils.DipPixUtil;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.manager.StudyTaskWeekGuideManager;
import com.hk.brivonix.study.ui.studyTask.adapter.StudyTaskAdapter;
import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskDoubleCard;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskModel;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.brivonix.study.ui.studyTask.fragment.StudyTaskRuleDialogFragment;
import com.hk.brivonix.study.ui.studyTask.fragment.StudyTaskSelectDialogFragment;
import com.hk.brivonix.study.ui.studyTask.fragment.StudyTaskUserDoubleCardDialogFragment;
import com.hk.brivonix.study.ui.studyTask.fragment.StudyTaskWeekCardDialogFragment;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCallback;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCreditGet;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskFilterCallback;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskViewCallBack;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskWeekCallback;
import com.hk.brivonix.study.ui.studyTask.mvp.StudyTaskContract;
import com.hk.brivonix.study.ui.studyTask.mvp.StudyTaskPresenter;
import com.hk.brivonix.study.ui.studyTask.view.BezierEvaluator;
import com.hk.brivonix.study.ui.studyTask.view.StudyTaskAllView;
import com.hk.brivonix.study.ui.studyTask.view.StudyTaskCardView;
import com.hk.brivonix.study.ui.studyTask.view.StudyTaskWeekCardView;
import com.hk.brivonix.study.ui.studyTask.view.StudyTaskWeekTitleView;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.brivonix.study.view.ToolbarAlphaBehavior;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the contract's View so presenter results land here, and OnClickListener for the
 * credit entry and the weekly overlay.
 */
public class StudyTaskActivity extends StudentBaseActivity implements StudyTaskContract.View, View.OnClickListener {
    //第一节的标题
    private StudyTaskWeekTitleView mWeekTitleView;
    //每一节的卡片组
    List<StudyTaskWeekCardView> mWeekCardViewList = new ArrayList<>();
    //第一节的卡片
    private StudyTaskWeekCardView mFirstWeekCardView;
    private StudyTaskAdapter mStudyTaskAdapter;
    private StudyTaskPresenter mStudyTaskPresenter;
    private ListManager mListManager;
    private StudyTaskAllView mStudyTaskAllView;
    private StudyTaskCardView mStudyTaskCardView;
    /**
     * This status together with the type below is the unfiltered default; the filter bar is shown
     * as selected whenever either value differs from it.
     */
    private String mTaskFilterStatus = "TASK_FILTER_STATUS_TODO";
    private String mTaskFilterType = "TASK_FILTER_TYPE_ALL";
    /**
     * Screen rectangle of the credit text, used as the flight target; it is filled after the first
     * layout and again on each user credit refresh.
     */
    private Rect creditRect;
    /**
     * Latest received credit; the SVGA text and the end of each coin flight both read from it.
     */
    private StudyReceiveTaskCredit receiveTaskCredit;
    private TextView mUserCredit;
    private SVGAParser mSVGAParser;
    private SVGAImageView mDoubleCardSVGA;
    /**
     * Centre points shared by all queued flights; a new handleAnimation call overwrites them
     * before earlier delayed messages run.
     */
    private int[] startPosition;
    private int[] endPosition;
    private RelativeLayout rootLayout;
    private StudyTaskWeekGuideManager mWeekGuideManager;

    /**
     * Message 1 starts one coin flight using whatever startPosition and endPosition hold when the
     * message is handled.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startBezierAnimation(startPosition, endPosition);
            }
        }
    };
    /**
     * Stays false until the first pause, so the first onResume does not reload the data that
     * initData already requests.
     */
    private boolean canRefresh = false;
    /**
     * Event parameters reused for every analytics call; initData puts the stage_id into it.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    public ListManager createListManager() {
        // Binds the list to the recycler view with the task list URL, the shared adapter and the
        // StudyTaskModel rows, with change and predictive animations off.
        mListManager = ListManager.with(
                viewQuery.id(R.id.study_task_recycler_view).view(RefreshRecyclerView.class));
        mListManager.supportsChangeAnimation(false)
                .setPredictiveAnimations(false)
                .url(StudyUrlConstant.getTaskList())
                .adapter(mStudyTaskAdapter)
                .dataClass(StudyTaskModel.class);
        return mListManager;
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_study_task;
    }

    @Override
    public String getTaskFilterStatus() {
        return mTaskFilterStatus;
    }

    @Override
    public String getTaskFilterType() {
        return mTaskFilterType;
    }
    /**
     * Converts both rectangles to their centres. For example, a rect of (100,200,140,240) gives
     * the start point (120,220). endPosition is only reused here, so initData must already have
     * allocated it. Four runnables are posted at 0, 70, 140 and 210 ms. Each one sends message 1,
     * so four coins launch in a staggered trail.
     */
    public void handleAnimation(Rect rect) {
        startPosition = new int[2];
        startPosition[0] = rect.left + (rect.right - rect.left) / 2;
        startPosition[1] = rect.top + (rect.bottom - rect.top) / 2;
        endPosition[0] = creditRect.left + (creditRect.right - creditRect.left) / 2;
        endPosition[1] = creditRect.top + (creditRect.bottom - creditRect.top) / 2;
        for (int i = 0; i < 4; i++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, i * 70);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter and its callbacks are created only once, but the header views below are
        // added on every initData call.
        if (mStudyTaskAdapter == null) {
            mStudyTaskAdapter = new StudyTaskAdapter(false, this);
            mStudyTaskAdapter.setmIStudyTaskCreditGet(new IStudyTaskCreditGet() {
                @Override
                public void resultTaskCredit(String uuid, StudyReceiveTaskCredit credit, Rect rect) {
                    // Stored before the flight starts, because the flight's end listener writes
                    // receiveTaskCredit.useable into the credit text.
                    receiveTaskCredit = credit;
                    //刷新双倍卡片数据
                    mStudyTaskPresenter.requestTaskDoubleCard(StudyTaskActivity.this);
                    //添加一个用户积分的动画
                    handleAnimation(rect);
                }

                @Override
                public void getTaskCredit(String uuid, int position, boolean canClick, Rect rect) {

                }

            });
            mStudyTaskAdapter.setmIStudyTaskViewCallBack(new IStudyTaskViewCallBack() {
                @Override
                public void dismissDialog() {
                    dismissProgressDialog();
                }

                @Override
                public void showDialog() {
                    showProgressDialog();
                }
            });
        }
        showProgressDialog();
        // The presenter and the header views are created lazily, so a repeated initData reuses the
        // existing instances.
        if (mStudyTaskPresenter == null) {
            mStudyTaskPresenter = new StudyTaskPresenter(this);
        }
        if (mStudyTaskCardView == null) {
            mStudyTaskCardView = new StudyTaskCardView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int screenWidth = ScreenUtil.getScreenWidth(this);
            // Card width is the screen width minus 32dp, and its height keeps a 344:120 ratio. For
            // example, a 1080px screen at density 3 gives 1080-96=984 and 984*120/344=343 after
            // integer division.
            int ivWidth = screenWidth - DpPx.dip2px(this, 32);
            //计算高度
            int ivHeight = ivWidth * 120 / 344;
            layoutParams.height = ivHeight;
            mStudyTaskCardView.setLayoutParams(layoutParams);
            mStudyTaskCardView.setmIStudyTaskCallback(new IStudyTaskCallback() {
                @Override
                public void viewClick() {
                    // Opens the double-card dialog; when it reports a result, the dialog closes
                    // and refreshTaskCredit handles the credit as though it came from the list.
                    final StudyTaskUserDoubleCardDialogFragment fragment = new StudyTaskUserDoubleCardDialogFragment();
                    fragment.showAllowingStateLoss(getSupportFragmentManager(), "StudyTaskUserDoubleCardDialogFragment");
                    fragment.setmIStudyTaskCreditGet(new IStudyTaskCreditGet() {
                        @Override
                        public void resultTaskCredit(String uuid, StudyReceiveTaskCredit credit, Rect rect) {
                            //刷新数据
                            fragment.dismissAllowingStateLoss();
                            refreshTaskCredit(credit);
                        }

                        @Override
                        public void getTaskCredit(String uuid, int position, boolean canClick, Rect rect) {

                        }

                    });
                    fragment.setmIStudyTaskViewCallBack(new IStudyTaskViewCallBack() {
                        @Override
                        public void dismissDialog() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void showDialog() {
                            showProgressDialog();
                        }
                    });
                }
            });
        }
        if (mStudyTaskAllView == null) {
            mStudyTaskAllView = new StudyTaskAllView(this);
            mStudyTaskAllView.setmIStudyTaskCallback(new IStudyTaskCallback() {
                @Override
                public void viewClick() {
                    // Opens the filter dialog preset with the current status and type.
                    HubbleUtil.onClickEvent(StudyTaskActivity.this, "5552521848973312", map);
                    final StudyTaskSelectDialogFragment fragment = StudyTaskSelectDialogFragment.newInstance(mTaskFilterStatus,
                            mTaskFilterType);
                    fragment.showAllowingStateLoss(getSupportFragmentManager(), "StudyTaskSelectDialogFragment");
                    fragment.setmIStudyTaskFilterCallback(new IStudyTaskFilterCallback() {
                        @Override
                        public void getTaskFilterData(String status, String Type) {
                            // An empty status or type is ignored, so the filter state and the list
                            // stay as they were.
                            if (TextUtils.isEmpty(status) || TextUtils.isEmpty(Type)) {
                                return;
                            }
                            //设置筛选控件ui状态
                            mStudyTaskAllView.setFilterViewSelect(!(status.equals("TASK_FILTER_STATUS_TODO")
                                    && Type.equals("TASK_FILTER_TYPE_ALL")));
                            //如果有变更刷新数据
                            if (!mTaskFilterStatus.equals(status)
                                    || !mTaskFilterType.equals(Type)) {
                                mTaskFilterStatus = status;
                                mTaskFilterType = Type;
                                mStudyTaskPresenter.refreshData();
                            }
                        }
                    });
                }
            });
        }
        // The filter bar is added first and the double card second; later, the week title goes in
        // at index 0 and the week cards at 1..n, so they sit above both.
        mStudyTaskAdapter.addHeaderView(mStudyTaskAllView);
        mStudyTaskAdapter.addHeaderView(mStudyTaskCardView);
        // Allocated before the post below, which fills it once the credit text has been laid out
        // and has a real screen position.
        creditRect = new Rect();
        showProgressDialog();//显示加载动画
        // Must exist before any credit result arrives, because handleAnimation writes into it
        // without allocating it.
        endPosition = new int[2];
        // The three header data sources and the list are requested independently; each answer
        // arrives through its own refresh callback.
        mStudyTaskPresenter.requestUserCredit(this);
        mStudyTaskPresenter.requestTaskDoubleCard(this);
        mStudyTaskPresenter.requestTaskWeekCard(this);
        mStudyTaskPresenter.getData(this);
        mUserCredit.post(new Runnable() {
            @Override
            public void run() {
                mUserCredit.getGlobalVisibleRect(creditRect);
            }
        });
        //曝光
        map.put("stage_id", String.valueOf(StudyCacheHolder.getInstance().getInterestLabelId()));
        HubbleUtil.onShowEvent(getApplicationContext(), "5552434791802880", map);

    }

    @Override
    public void onClick(View v) {
        // Tapping the credit entry opens the credit shop; DoubleClickUtils blocks rapid repeat
        // taps.
        if (v.getId() == R.id.study_activity_study_task_credit) {
            if (!DoubleClickUtils.canClick()) {
                return;
            }
            StudyJumper.creditShopping();
            HubbleUtil.onClickEvent(this, "5552467581691904",map);
        }else if (v.getId()==R.id.study_task_week_extra_svga_two_layout){
            titleBar.setAlpha(1.0f);
            viewQuery.id(R.id.study_task_week_extra_svga_two_layout).gone();
        }
    }

    private void taskRuleClick() {
        // The presenter fetches the rules and replies through showTaskRules.
        mStudyTaskPresenter.requestTaskRules(this);
        HubbleUtil.onClickEvent(this, "5552454401550336",map);
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and every week card's resources; the adapter field is nulled, so
        // later callbacks that reach it would fail.
        super.onDestroy();
        if (mStudyTaskAdapter != null) {
            mStudyTaskAdapter.onDestory();
            mStudyTaskAdapter = null;
        }
        if (!ListUtils.isEmpty(mWeekCardViewList)) {
            for (StudyTaskWeekCardView weekCardView : mWeekCardViewList) {
                weekCardView.onDestroy();
            }
            mWeekCardViewList.clear();
        }
    }

    @Override
    public void onListRefresh() {
        mStudyTaskPresenter.requestUserCredit(this);
        mStudyTaskPresenter.requestTaskDoubleCard(this);
        mStudyTaskPresenter.requestTaskWeekCard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been left, so the next onResume reloads the list.
        canRefresh = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen, such as the credit shop, reloads the task list through
        // the presenter.
        if (canRefresh) {
            mStudyTaskPresenter.refreshData();
        }
    }

    @Override
    public void refreshTaskCredit(StudyReceiveTaskCredit receiveTaskCredit) {
        this.receiveTaskCredit = receiveTaskCredit;
        //刷新双倍卡片数据
        mStudyTaskPresenter.requestTaskDoubleCard(this);
        //如果双倍卡片已经开启则刷新列表
        if (receiveTaskCredit.isDouble) {
            handleDoubleCreditSVGA();
            mStudyTaskPresenter.refreshData();
        } else {
            mUserCredit.setText(String.valueOf(receiveTaskCredit.useable));
        }

    }

    @Override
    public void refreshTaskDoubleCard(StudyTaskDoubleCard card) {
        // Null check covers a double-card answer that arrives before initData has built the card
        // view.
        if (mStudyTaskCardView != null) {
            mStudyTaskCardView.setData(card);
        }
    }

    @Override
    public void refreshTaskWeekCard(StudyTaskWeek week) {
        // With no week tasks, the title and every card are taken out of the adapter, and the
        // method returns before any card is built.
        if (ListUtils.isEmpty(week.weekTasks)) {
            if (mWeekTitleView != null) {
                mStudyTaskAdapter.removeHeaderView(mWeekTitleView);
            }
            if (!ListUtils.isEmpty(mWeekCardViewList)) {
                for (StudyTaskWeekCardView weekCardView : mWeekCardViewList) {
                    mStudyTaskAdapter.removeHeaderView(weekCardView);
                }
            }
            return;
        }
        // The title is created and inserted at index 0 only once; later refreshes keep the same
        // instance.
        if (mWeekTitleView == null){
            mWeekTitleView = new StudyTaskWeekTitleView(this);
            mStudyTaskAdapter.addHeaderView(mWeekTitleView,0);
        }
        // Old cards are removed before rebuilding so the header does not collect duplicates.
        for (int i = 0; i < mWeekCardViewList.size(); i++) {
            mStudyTaskAdapter.removeHeaderView(mWeekCardViewList.get(i));
        }
        mWeekCardViewList.clear();
        boolean mNeedAnimation = false;
        // Only the first task that needs the first-credit animation gets the flag. For example,
        // tasks marked [no, yes, yes] produce cards flagged false, true, false.
        for (int i = 0; i < week.weekTasks.size(); i++) {
            if (StudyTaskWeekCardView.getIsNeedAnimation(week.weekTasks.get(i))&& !mNeedAnimation ) {
                //如果是需要第一次额度动画的则
                mWeekCardViewList.add(new StudyTaskWeekCardView(this, week.weekTasks.get(i),true));
                mNeedAnimation = true;
            } else {
                mWeekCardViewList.add(new StudyTaskWeekCardView(this, week.weekTasks.get(i),false));
            }
        }
        // Safe to index because the empty case returned earlier.
        mFirstWeekCardView = mWeekCardViewList.get(0);
        // Positions start at 1 so the cards follow the title at index 0 in task order.
        for (int i = 0; i < mWeekCardViewList.size(); i++) {
            StudyTaskWeekCardView weekCardView = mWeekCardViewList.get(i);
            addTaskWeekCard(weekCardView,i+1);
        }
    }

    @Override
    public void refreshUserCredit(StudyTaskUserCredit credit) {
        // This answer closes the loading dialog opened in initData. The rect is recaptured because
        // a new number can change the text's width and position.
        dismissProgressDialog();
        mUserCredit.setText(String.valueOf(credit.useable));
        if (creditRect != null) {
            mUserCredit.getGlobalVisibleRect(creditRect);
        }
    }

    @Override
    public void showTaskRules(StudyTaskRule rule) {
        // Shows the fetched rules in a dialog keyed for the general study rules.
        StudyTaskRuleDialogFragment.newInstance(rule, "study_task_rule_study")
                .showAllowingStateLoss(getSupportFragmentManager(), "");
    }

    /**
     * Inserts one card at its header position, lets it draw its state, wires its callbacks, and
     * then runs the guide check for that card.
     */
    private void addTaskWeekCard(StudyTaskWeekCardView weekCardView,int position){
        mStudyTaskAdapter.addHeaderView(weekCardView,position);
        weekCardView.upWeekCardView();
        weekCardView.setIStudyTaskWeekCallback(new IStudyTaskWeekCallback() {
            @Override
            public void viewWeekTaskExtraCreditTwoAnimation(String weekTitle, String credit) {
                HubbleUtil.onShowEvent(StudyTaskActivity.this,"6148165175633920",map);
                //开启第二个svga
                handleExtraTwoSvg(weekTitle, credit,weekCardView);
            }

            @Override
            public void viewWeekTaskGoStudyClick() {
                HubbleUtil.onClickEvent(StudyTaskActivity.this,"6148120531724288",map);
                final StudyTaskWeekCardDialogFragment fragment = new StudyTaskWeekCardDialogFragment();
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "StudyTaskWeekCardDialogFragment");
            }
            @Override
            public void viewWeekTaskRuleClick(List<StudyTaskRule.TaskRule> mRules) {
                HubbleUtil.onClickEvent(StudyTaskActivity.this,"6148140148877312",map);
                StudyTaskRule mStudyTaskRule = new StudyTaskRule();
                mStudyTaskRule.rules = mRules;
                StudyTaskRuleDialogFragment.newInstance(mStudyTaskRule,"study_task_rule_week")
                        .showAllowingStateLoss(getSupportFragmentManager(), "");
            }
        });
        // Called once per card, so every card goes through the guide check against the same first
        // card.
        showStudyWeekTaskGuide(mFirstWeekCardView,weekCardView);
    }

    /**
     * Shows the double-credit overlay, decodes the asset and starts it with the credit amount
     * drawn in. When it finishes, coins fly from the SVGA view's rect, the overlay hides and the
     * title bar returns to full alpha.
     */
    private void handleDoubleCreditSVGA() {
        final SVGACallback svgaOnAnimatorListener = new SVGACallback() {
            @Override
            public void onFinished() {
                //动画结束后从当前位置开始学分飞行动画，并隐藏动画层
                Rect startRect  = new Rect();
                mDoubleCardSVGA.getGlobalVisibleRect(startRect);
                handleAnimation(startRect);
                viewQuery.id(R.id.study_double_card_svga_layout).gone();
                titleBar.setAlpha(1.0f);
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
        };
        viewQuery.id(R.id.study_double_card_svga_layout).visible();
        // Clears the previous drawable, so an earlier run's last frame is not shown while the
        // asset decodes.
        mDoubleCardSVGA.clearAnimation();
        mDoubleCardSVGA.setImageDrawable(null);
        mDoubleCardSVGA.setFillMode(SVGAImageView.FillMode.Forward);
        mDoubleCardSVGA.setVisibility(View.VISIBLE);
        mSVGAParser.decodeFromAssets("study_task_credit_double_anmotion.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull final SVGAVideoEntity svgaVideoEntity) {
                titleBar.setAlpha(0.2f);
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#FFE86A"));
                textPaint.setTextSize(DpPx.dip2px(StudyTaskActivity.this, 24));
                textPaint.setFakeBoldText(true);
                // The received credit amount replaces the text for the "img_916" key in the
                // animation.
                dynamicEntity.setDynamicText(receiveTaskCredit.credit + "", textPaint, "img_916");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                mDoubleCardSVGA.setImageDrawable(drawable);
                mDoubleCardSVGA.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        mDoubleCardSVGA.setCallback(svgaOnAnimatorListener);
    }

    /**
     * Shows the weekly completion overlay with the week title and credit drawn into the animation.
     * At the end, the card is notified and the view pauses. The overlay stays visible until
     * tapped, which onClick handles. A new parser is built on each call.
     */
    private void handleExtraTwoSvg(String weekTitle, String credit, StudyTaskWeekCardView weekCardView) {
        viewQuery.id(R.id.study_task_week_extra_svga_two_layout).visible();
        final SVGAImageView svgaView = viewQuery.id(R.id.study_task_week_extra_svga_two_view).view(SVGAImageView.class);
        final SVGAParser parser = new SVGAParser(this);
        svgaView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Decoding inside post lets svgaView.getWidth() return the laid-out width that the
        // StaticLayout wraps to.
        svgaView.post(() -> {
            parser.decodeFromAssets("study_task_week_extra_two_animation.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull final SVGAVideoEntity svgaVideoEntity) {
                    titleBar.setAlpha(0.2f);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(DpPx.dip2px(getApplicationContext(), 17));
                    String beforeSpanStr = "恭喜完成本周周计划-" + weekTitle;
                    String afterSpanStr = "\n已自动为您领取"+credit+"学分";
                    String str = beforeSpanStr + afterSpanStr;
                    // Centred text wrapped to the view width, with a spacing multiplier of 1 and
                    // no extra spacing; the line break between the two parts starts the second
                    // line.
                    StaticLayout topLayout = new StaticLayout(str, textPaint, svgaView.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                    dynamicEntity.setDynamicText(topLayout, "img_907");
                    TextPaint dayNamePaint = new TextPaint();
                    dayNamePaint.setColor(Color.parseColor("#FFEB75"));
                    dayNamePaint.setTextSize(DpPx.dip2px(getApplicationContext(), 10));
                    dynamicEntity.setDynamicText("+"+credit, dayNamePaint, "Rectangle2");
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    svgaView.setImageDrawable(svgaDrawable);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        });
        // Pausing at the end keeps the final frame on screen instead of clearing it.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (weekCardView != null) {
                   weekCardView.upTwoAnimationDoneView();
                }
                svgaView.pauseAnimation();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

        });
    }
    /**
     * If the guide is no longer enabled, the card plays its first SVGA immediately. Otherwise, a
     * layout listener on the first card builds and shows the guide manager once, with the first
     * card's screen rect. When the guide hides, the first flagged card plays its SVGA. The
     * listener is never removed, so every layout pass sets the visibility listener again.
     */
    private void showStudyWeekTaskGuide(final StudyTaskWeekCardView firstView,final  StudyTaskWeekCardView mCardView) {
        //第一次使用周计划引导
        if (firstView == null ||mCardView==null) {
            return;
        }
        if (!GuideManager.showEnable(this,"guide_week_card_study_task")){
            mCardView.handleExtraOneSvg();
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect rect = new Rect();
            firstView.getGlobalVisibleRect(rect);
            if (mWeekGuideManager == null) {
                mWeekGuideManager = new StudyTaskWeekGuideManager(this, rect);
                mWeekGuideManager.show();
            }
            mWeekGuideManager.setOutGuideVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
                @Override
                public void onVisible() {

                }
                @Override
                public void onInvisible() {
                    for (StudyTaskWeekCardView weekCardView : mWeekCardViewList) {
                        if (weekCardView.mIsNeedAnimation){
                            weekCardView.handleExtraOneSvg();
                            break;
                        }
                    }
                }
            });
        };
        firstView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
    /**
     * 贝塞尔曲线动画
     */
    private void startBezierAnimation(int[] start, int[] end) {
        if (start == null || end == null) {
            return;
        }
        Point startPoint = new Point(start[0], start[1]);
        Point endPoint = new Point(end[0], end[1]);
        int controllX = (startPoint.x + endPoint.x) / 2;
        int controllY = startPoint.y - DipPixUtil.dip2px(this, 180);
        Point controllPoint = new Point(controllX, controllY);
        BezierEvaluator evaluator = new BezierEvaluator(controllPoint);
        final ImageView creditView = new ImageView(StudyTaskActivity.this);
        creditView.setImageResource(R.drawable.study_task_ic_credit);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpPx.dip2px(this, 20)
                , DpPx.dip2px(this, 20));
        creditView.setLayoutParams(layoutParams);
        creditView.setX(startPoint.x);
        creditView.setY(startPoint.y);
        // Kept invisible during the start delay and shown on onAnimationStart, so no still coin
        // appears at the start point.
        creditView.setVisibility(View.INVISIBLE);
        rootLayout.addView(creditView);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                creditView.setX(point.x);
                creditView.setY(point.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeView(creditView);
                // Each of the four coins writes the same number, so the text settles when the
                // first coin lands.
                mUserCredit.setText(String.valueOf(receiveTaskCredit.useable));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                creditView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setStartDelay(100);
        valueAnimator.start();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.study_task);
        setTitleColor(R.color.white);
        setRightResource(R.string.study_task_rule_show);
        setTitleRightClickListener(view -> taskRuleClick());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).setBehavior(new ToolbarAlphaBehavior(titleBar, DpPx.dip2px(this, 280), false, false, false));
        }
        rootLayout = viewQuery.id(R.id.study_task_root_layout).view(RelativeLayout.class);
        mUserCredit = viewQuery.id(R.id.study_task_credit_user_tv).view(TextView.class);
        viewQuery.id(R.id.study_activity_study_task_credit).clicked(this);
        viewQuery.id(R.id.study_task_week_extra_svga_two_layout).clicked(this);
        mDoubleCardSVGA = viewQuery.id(R.id.study_double_card_svga).view(SVGAImageView.class);
        viewQuery.id(R.id.study_double_card_svga_layout).gone();
        mDoubleCardSVGA.setVisibility(View.GONE);
        mSVGAParser = new SVGAParser(this);
    }
}
