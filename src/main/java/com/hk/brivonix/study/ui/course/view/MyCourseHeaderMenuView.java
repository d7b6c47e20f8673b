/*
 * Builds the My Course header menu. It inflates a layout and, based on a config flag, shows either
 * the student entries (task hint, watch history, wrong questions, download) or the finance pair
 * (watch history, download), then wires their clicks to navigation. It fetches a red-dot payload
 * for the task entry and renders it as a count or an animation. showMenuGiude runs two one-time
 * guides in order: the download guide first, then the study-task button guide once that hides or
 * cannot show. Visibility is reported through the listener set by setGiudeLisenter.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.common.DiffConfigHolder;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.DownloadGuideManager;
import com.hk.brivonix.study.manager.StudyTaskButtonGuideManager;
import com.hk.brivonix.study.ui.studyTask.activity.StudyTaskActivity;
import com.hk.brivonix.study.ui.studyTask.bean.StudyRedDotBean;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class MyCourseHeaderMenuView extends LinearLayout{
    /**
     * isNowShowGiude is true while the study-task guide is on screen. isHideTaskWrong is read once
     * at construction and picks which entry set is visible and which download view the guide
     * targets.
     */
    private boolean isNowShowGiude = false, isHideTaskWrong;
    /**
     * Outside listener that is told when the study-task guide appears or goes away; if it is null,
     * these notifications are simply dropped.
     */
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;
    /**
     * Created lazily on the first global layout and then kept, so each guide manager is built at
     * most once per view instance.
     */
    private DownloadGuideManager mDownloadGuideManager;
    private StudyTaskButtonGuideManager mStudyTaskButtonGuideManager;
    private Context mContext;

    private ViewQuery viewQuery;
    private LottieAnimationView mLotHint;


    public MyCourseHeaderMenuView(Context context) {
        this(context, null);
    }

    public MyCourseHeaderMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCourseHeaderMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initListener uses viewQuery, which initView creates; the
        // listeners are bound here with bIsFinance set to false.
        initView(context);
        initListener(context, false);
    }

    private void initView(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.study_view_my_course_menu_header, this);
        isHideTaskWrong = DiffConfigHolder.getInstance().getIsHideTaskWrong();
        viewQuery = ViewQuery.with(view);
        // The two sets are mutually exclusive: true hides the four student entries and shows the
        // two finance ones, and false does the reverse.
        viewQuery.id(R.id.student_view_my_course_menu_header_hint_container).visibility(isHideTaskWrong ? GONE : VISIBLE);
        viewQuery.id(R.id.student_view_my_course_menu_header_watch_history_layout).visibility(isHideTaskWrong ? GONE : VISIBLE);
        viewQuery.id(R.id.student_view_my_course_menu_header_question_wrong_layout).visibility(isHideTaskWrong ? GONE : VISIBLE);
        viewQuery.id(R.id.student_view_my_course_menu_header_download_layout).visibility(isHideTaskWrong ? GONE : VISIBLE);

        viewQuery.id(R.id.finance_view_my_course_menu_header_watch_history_layout).visibility(isHideTaskWrong ? VISIBLE : GONE);
        viewQuery.id(R.id.finance_view_my_course_menu_header_download_layout).visibility(isHideTaskWrong ? VISIBLE : GONE);

        mLotHint = viewQuery.id(R.id.student_view_my_course_menu_header_task_top_lot).view(LottieAnimationView.class);
    }

    private void setUnreadMessageNum(int unReadCount) {
        // Counts from 1 to 99 are shown as digits and 100 or more as "99+" (for example 250
        // becomes 99+), while zero or a negative count hides the badge. Either branch posts an
        // event on the default EventBus.
        if (unReadCount > 0) {
            if (unReadCount < 100) {
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).visible();
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).text(String.valueOf(unReadCount));
            } else if (unReadCount >= 100) {
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).visible();
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).text("99+");
            }
            EventBus.getDefault().post(new CommonEvent(Const.EventType.REMIND_MESSAGE_VISIBLE));
        } else {
            EventBus.getDefault().post(new CommonEvent(Const.EventType.REMIND_MESSAGE_GONE));
            viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).gone();
        }
    }

    public void setHintCount(){
    }
    private void showDownloadGuideView() {
        // The guide targets the download entry of whichever set is currently visible.
        View downloadLayout=isHideTaskWrong?viewQuery.id(R.id.finance_view_my_course_menu_header_download_layout).view():viewQuery.id(R.id.student_view_my_course_menu_header_download_layout).view();
        // The guide runs only when the entry is visible and GuideManager still allows the
        // guide_download key; otherwise control falls straight through to the study-task guide, so
        // the chain still continues.
        if(downloadLayout.getVisibility()==View.VISIBLE && GuideManager.showEnable(BaseApplication.getInstance(),"guide_download")) {
            final Rect visibleRect = new Rect();
            // Bounds are read on global layout because getGlobalVisibleRect needs a laid-out view.
            // The listener stays registered and can fire on later layouts, and the null check
            // keeps the manager from being created twice.
            downloadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    downloadLayout.getGlobalVisibleRect(visibleRect);
                    if(mDownloadGuideManager == null) {
                        mDownloadGuideManager = new DownloadGuideManager(getContext(), visibleRect);
                        mDownloadGuideManager.setDownloadGuideVisibleListener(new DownloadGuideManager.DownloadGuideVisibleListener() {
                            @Override
                            public void onVisible() {
                            }

                            // When the download guide hides, the study-task guide is started,
                            // which gives the download-then-task order.
                            @Override
                            public void onInvisible() {
                                showStudyTaskGiude();
                            }
                        });
                        mDownloadGuideManager.show();
                        HubbleUtil.onShowEvent(getContext(), "5672803621169152", null);
                    }
                }
            });
        }else {
            showStudyTaskGiude();
        }
    }

    private void showStudyTaskGiude() {
        View hintContainer=viewQuery.id(R.id.student_view_my_course_menu_header_hint_container).view();

        // Same gate as the download guide, but keyed guide_my_course_study_task_button and aimed
        // at the hint container. That container is gone when isHideTaskWrong is true, so in that
        // mode the else branch always runs.
        if (hintContainer.getVisibility()==View.VISIBLE && GuideManager.showEnable(getContext(), "guide_my_course_study_task_button")) {
            final Rect visibleRect = new Rect();
            hintContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    hintContainer.getGlobalVisibleRect(visibleRect);
                    if (mStudyTaskButtonGuideManager == null) {
                        mStudyTaskButtonGuideManager = new StudyTaskButtonGuideManager(getContext(), visibleRect);
                        // The flag is set as soon as show is called, before any visibility
                        // callback arrives.
                        isNowShowGiude = true;
                        mStudyTaskButtonGuideManager.show();
                    }
                    // The listener is attached again on every layout pass and replaces the
                    // previous one. Its callbacks keep isNowShowGiude in step and forward each
                    // change to mGuideVisibleListener.
                    mStudyTaskButtonGuideManager.setOutGuideVisibleListener(new HoleGuideLayout.OnGuideVisibleListener() {
                        @Override
                        public void onVisible() {
                            isNowShowGiude = true;
                            if (mGuideVisibleListener != null) {
                                mGuideVisibleListener.onVisible();
                            }
                        }

                        @Override
                        public void onInvisible() {
                            isNowShowGiude = false;
                            if (mGuideVisibleListener != null) {
                                mGuideVisibleListener.onInvisible();
                            }
                        }
                    });
                }
            });
        } else {
            // With no guide to show, the chain ends here and the outside listener is told that the
            // guides are gone.
            isNowShowGiude = false;
            if (mGuideVisibleListener != null) {
                mGuideVisibleListener.onInvisible();
            }
        }
    }

    public Rect getDownloadRect() {
        Rect retRect = new Rect();
        // This reads the bounds of the student download entry regardless of isHideTaskWrong.
        View downLoadView = viewQuery.id(R.id.student_view_my_course_menu_header_download_layout).view();
        downLoadView.getGlobalVisibleRect(retRect);
        return retRect;
    }

    /**
     * Binds click handlers on both entry sets, and each handler carries an id string; download and
     * watch history use the same ids in both sets. The lambdas capture bIsFinance, so calling this
     * again rebinds the handlers with the new value.
     */
    public void initListener(final Context context, boolean bIsFinance) {
        viewQuery.id(R.id.student_view_my_course_menu_header_download_layout).clicked(new BaseClickListener("4495215025940480", target -> {
            StudyJumper.toDownloadAct(context,bIsFinance);
            return null;
        }));

        viewQuery.id(R.id.student_view_my_course_menu_header_watch_history_layout).clicked(new BaseClickListener("4495204545554432", target -> {
            StudyJumper.watchHistory(bIsFinance);
            return null;
        }));
        viewQuery.id(R.id.student_view_my_course_menu_header_question_wrong_layout).clicked(new BaseClickListener("4495222551308288", target -> {
            StudyOutJumper.wrongQuestionCatalog();
            // Clears the wrong-question tip flag after the catalog is opened, and only when the
            // flag was set.
            if (StudyCacheHolder.getInstance().showCourseWrongTip())
                StudyCacheHolder.getInstance().setCourseWrongTip(false);
            return null;
        }));
        viewQuery.id(R.id.student_view_my_course_menu_header_hint_container).clicked(new BaseClickListener("4495202638587904", target -> {
            // Opening the task centre clears both red-dot forms, the animation and the count,
            // before StudyTaskActivity starts.
            mLotHint.setVisibility(View.GONE);
            viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).gone();
            context.startActivity(new Intent(context, StudyTaskActivity.class));
            return null;
        }));
        viewQuery.id(R.id.finance_view_my_course_menu_header_download_layout).clicked(new BaseClickListener("4495215025940480", target -> {
            StudyJumper.toDownloadAct(context,bIsFinance);
            return null;
        }));

        viewQuery.id(R.id.finance_view_my_course_menu_header_watch_history_layout).clicked(new BaseClickListener("4495204545554432", target -> {
            StudyJumper.watchHistory(bIsFinance);
            return null;
        }));

    }

    /**
     * 获取引导的显示状态
     */
    public boolean isShowGiude() {
        // True when either guide may still be shown or the task guide is showing now; the two
        // showEnable calls take their Context from different sources.
        return GuideManager.showEnable(getContext(), "guide_my_course_study_task_button") || isNowShowGiude||GuideManager.showEnable(BaseApplication.getInstance(),"guide_download");
    }

    public void requestStudyTaskHint() {
        // Requests the red-dot payload for the task-centre module of the My Course page. Only a
        // non-null success result is rendered, and a failure leaves the current badge unchanged.
        StudyTaskApi.getStudyRedDot(mContext, "RED_DOT_PAGE_APP_MY_COURSE", "RED_DOT_MODULE_TASK_CENTER", new ApiListener<StudyRedDotBean>() {
            @Override
            public void onSuccess(StudyRedDotBean data, String msg, String requestId) {
                if (data != null) {
                    setStudyTaskHintBean(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 设置引导显示的回调接口
     */
    public void setGiudeLisenter(HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener) {
        this.mGuideVisibleListener = mGuideVisibleListener;
    }

    /**
     * 错题按钮的展示
     */
    public void setQuestionWrongVisible(boolean isVisible){
        if(isVisible)viewQuery.id(R.id.student_view_my_course_menu_header_question_wrong_layout).visible();
        else viewQuery.id(R.id.student_view_my_course_menu_header_question_wrong_layout).gone();
    }

    /**
     * 课程入口旁边的小红点数据
     */
    public void setStudyTaskHintBean(StudyRedDotBean mBean){
        // Nothing changes when isShow is false, so a badge shown earlier stays as it is. Content
        // equal to the fixed label swaps the count for the animation; any other content is written
        // into the count view as text, for example "3".
        if(mBean.isShow){
            if("领学分".equals(mBean.content)){
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).gone();
                mLotHint.setVisibility(View.VISIBLE);
            }else {
                mLotHint.setVisibility(View.GONE);
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).visible();
                viewQuery.id(R.id.student_view_my_course_menu_header_hint_count).text(String.valueOf(mBean.content));
            }
        }
    }

    /**
     * 依次展示下载与学习任务的引导
     */
    public void showMenuGiude(){
        // Entry point of the guide chain; the download guide comes first and then hands off to the
        // study-task guide.
        showDownloadGuideView();
    }

}
