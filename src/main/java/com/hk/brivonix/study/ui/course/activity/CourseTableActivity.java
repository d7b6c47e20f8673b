/*
 * Course timetable screen that pairs a month calendar with a day-by-day lesson list, plus a "back
 * to today" guide. setupContent fixes a date range from three years before to twenty years after
 * today's month, wires the click and paging listeners, and sizes both views for that range.
 * Picking a calendar date moves the list to that day. Paging the calendar queries the presenter
 * about the month's lessons, and paging the list asks it for the current day's lessons. The
 * contract methods updateRed and updateCourseTable forward presenter data to the calendar and the
 * list. The guide may appear when a date other than today is picked, and it hides on tap, on "back
 * to today", or after a delay run by mGuideHandler.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseTableHasLessonsModel;
import com.hk.brivonix.study.model.CourseTableLessonsModel;
import com.hk.brivonix.study.ui.course.adapter.MyMonthViewAdapter;
import com.hk.brivonix.study.ui.course.mvp.CourseTableContract;
import com.hk.brivonix.study.ui.course.mvp.CourseTablePresenter;
import com.hk.brivonix.study.ui.course.view.calendar.CalendarView;
import com.hk.brivonix.study.ui.course.view.calendar.CalendarViewPageChangeListener;
import com.hk.brivonix.study.ui.course.view.calendar.ItemOnClickListener;
import com.hk.brivonix.study.ui.course.view.courseTableList.CourseTableListContainer;
import com.hk.brivonix.study.ui.course.view.courseTableList.CourseTableListPageChangeListener;
import com.hk.brivonix.study.util.CalendarUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.Calendar;
import java.util.Locale;

/**
 * 课表页面
 */

@HubbleEvent(eventId = "4653247474526208")
@Route(path = "/student/course/courseTable")
public class CourseTableActivity extends StudentBaseActivity implements CourseTableContract.View,
        OnClickListener, CalendarViewPageChangeListener, ItemOnClickListener, CourseTableListPageChangeListener {
    private CourseTableListContainer mTableListContainer;

    private CalendarView mCalendarView;

    private ImageView back;

    private TextView backToday;

    private TextView currentDate;

    private ImageView prevMonth;

    private ImageView nextMonth;

    /**
     * year, month and day hold the date at setup, with month 1-based. onClick(int, int, int)
     * compares picked dates against them to decide whether today was chosen.
     */
    private int year;

    private int month;

    private int day;

    private CourseTableContract.Presenter presenter;

    /************ 引导 *******/
    private ConstraintLayout mGuideGroup;

    private View mGuideTip1, mGuideTip2;

    public static final String KEY_GUIDE = "guide_back_today";

    private Handler mGuideHandler;

    /**
     * Auto-hide task posted by startGuideDelayed. It hides the guide only if it is still visible
     * when the delay ends.
     */
    private Runnable mGuideRun = new Runnable() {
        @Override
        public void run() {
            if (mGuideGroup != null && isGuideShowing()) {
                hideGuide();
            }
        }
    };

    @Override
    protected void initData(Bundle bundle) {
        // startGuideDelayed posts to this handler, and hideGuide later sets it to null.
        mGuideHandler = new Handler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_course_table;
    }

    @Override
    protected void setupContent(ViewQuery q) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitle();

        //引导
        mGuideGroup = (ConstraintLayout) q.id(R.id.guide_tip_group).view();
        mGuideTip1 = q.id(R.id.guide_tip1).view();
        mGuideTip2 = q.id(R.id.guide_tip2).view();

        //返回
        back = (ImageView) q.id(R.id.student_activity_courseTable_back).view();
        //返回今天
        backToday = (TextView) q.id(R.id.student_activity_courseTable_today).view();
        //日期
        currentDate = (TextView) q.id(R.id.student_activity_courseTable_dateText).view();
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so month becomes 1-based here. That is why 1 is subtracted
        // again whenever a Calendar is set from it.
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        Calendar startDay = Calendar.getInstance();
        // First day of the same month three years back. For today in month m of year y, startDay
        // is the 1st of month m in year y-3.
        startDay.set(year - 3, month - 1, 1);
        Calendar endDay = Calendar.getInstance();
        // Last day of the same month twenty years ahead; getMonthDaysCount is called with the
        // 1-based month.
        endDay.set(year + 20, month - 1, CalendarUtil.getMonthDaysCount(year + 20, month));

        currentDate.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
        //月份切换
        prevMonth = (ImageView) q.id(R.id.student_activity_courseTable_prevMonth).view();
        nextMonth = (ImageView) q.id(R.id.student_activity_courseTable_nextMonth).view();
        mTableListContainer = (CourseTableListContainer) q.id(R.id.student_activity_courseTable_courseTable_list).view();
        //日历
        mCalendarView = (CalendarView) q.id(R.id.student_activity_courseTable_calendarView).view();

        presenter = new CourseTablePresenter(this);

        initListener();

        // diffDays is the span from startDay to endDay, and todayIndex is today's offset from
        // startDay. The list container receives both.
        int diffDays = CalendarUtil.getDiffDays(startDay, endDay);
        int todayIndex = CalendarUtil.getDiffDays(startDay, today);
        mTableListContainer.setDayNumber(diffDays, todayIndex);
        // 46 * 6 + 1 = 277 equals the 23 * 12 + 1 months from startDay's month to endDay's month
        // inclusive, and 36 = 3 * 12 is today's month offset from startDay. The 36 is also passed
        // to backToday in onClick, so these values must change together with the range above.
        mCalendarView.setMonthNumber(46 * 6 + 1, 36);
    }

    /**
     * Cancels any pending auto-hide, then drops the handler and runnable. The null check covers
     * repeat calls, such as onDestroy after the guide was already hidden.
     */
    private void hideGuide() {
        mGuideGroup.clearAnimation();
        mGuideGroup.setVisibility(View.GONE);
        if (mGuideHandler != null) mGuideHandler.removeCallbacks(mGuideRun);
        mGuideHandler = null;
        mGuideRun = null;
    }

    private void initListener() {
        back.setOnClickListener(new BaseClickListener("50106919", this));
        backToday.setOnClickListener(new BaseClickListener("50106908", this));
        // prevMonth and nextMonth share one tracking id; onClick tells them apart by view id.
        prevMonth.setOnClickListener(new BaseClickListener("50106709", this));
        nextMonth.setOnClickListener(new BaseClickListener("50106709", this));

        mCalendarView.addOnPageChangeListener(this);
        mTableListContainer.setPageChangeListener(this);
        mCalendarView.addItemOnClickListener(this);
        mCalendarView.setMonthViewAdapter(new MyMonthViewAdapter());

        View.OnClickListener mGuideGroupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // Either guide tip dismisses the whole guide group.
                if (viewId == R.id.guide_tip1 || viewId == R.id.guide_tip2) {
                    hideGuide();
                }
            }
        };
        mGuideTip1.setOnClickListener(mGuideGroupClickListener);
        mGuideTip2.setOnClickListener(mGuideGroupClickListener);
    }

    //是否正在显示
    private boolean isGuideShowing() {
        return mGuideGroup.getVisibility() == View.VISIBLE;
    }

    //是否允许显示
    private boolean guideShowEnable() {
        // True only when the guide is not already visible and GuideManager allows it for
        // KEY_GUIDE.
        boolean isShow = !isGuideShowing();
        boolean enable = GuideManager.showEnable(BaseApplication.getInstance(), KEY_GUIDE);
        return isShow && enable;
    }

    //开始展示回到今天引导视图
    private void showGuide() {
        mGuideGroup.setVisibility(View.VISIBLE);
        // Clearing first stops any previous animation before the up-down animation starts again.
        mGuideGroup.clearAnimation();
        GuideManager.animateUpDown(mGuideGroup);
        onGuideShow();
    }

    //开启倒数，延时后自动消失
    private void onGuideShow() {
        startGuideDelayed(GuideManager.TIME_DELAYED);
        // Stores false for KEY_GUIDE through GuideManager once the guide has been shown.
        GuideManager.saveShowEnable(BaseApplication.getInstance(), KEY_GUIDE, false);
        HubbleUtil.onShowEventV2(this, "4439912643127296", "");
    }

    private void startGuideDelayed(long delayed) {
        // Removing before posting keeps one pending auto-hide, so calling again restarts the
        // countdown.
        mGuideHandler.removeCallbacks(mGuideRun);
        mGuideHandler.postDelayed(mGuideRun, delayed);
    }

    @Override
    public void pageChange(int year, int month) {
        currentDate.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
        //月份
        presenter.hasLessonInPeriod(
                DateFormatUtil.getDateString(year, month - 1, 1),
                DateFormatUtil.getDateString(year, month - 1, CalendarUtil.getMonthDaysCount(year, month)));
        HubbleStatisticsSDK.onEventV2(this, "4", "50106823", null);
    }

    @Override
    public void updateCourseTable(CourseTableLessonsModel model) {
        mTableListContainer.updateCourseTable(model);
    }

    @Override
    public void updateRed(CourseTableHasLessonsModel model) {
        mCalendarView.updateRed(model);
    }

    @Override
    public void prevPage() {
        // Moves the calendar's selection back by one day.
        mCalendarView.switchPrevDay();
    }

    @Override
    public void nextPage() {
        mCalendarView.switchNextDay();
    }

    @Override
    public void showProgress() {
        // Dialog work is routed through runOnUiThread, so these methods can be called from other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public String onClick(View v) {
        int id = v.getId();
        if (id == R.id.student_activity_courseTable_back) {
            finish();
        } else if (id == R.id.student_activity_courseTable_today) {
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH) + 1;
            int day = today.get(Calendar.DAY_OF_MONTH);
            // 36 is today's month page, matching setMonthNumber in setupContent.
            mCalendarView.backToday(36, day);
            currentDate.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
            if (isGuideShowing()) hideGuide();
        } else if (id == R.id.student_activity_courseTable_prevMonth) {
            mCalendarView.prevMonth();
        } else if (id == R.id.student_activity_courseTable_nextMonth) {
            mCalendarView.nextMonth();
        }
        return null;
    }

    @Override
    public Context getC() {
        return this;
    }

    @Override
    public void onClick(int y, int m, int d) {
        if (this.year == y && this.month == m && this.day == d) {
            backToday.setVisibility(View.GONE);
            if (isGuideShowing()) hideGuide();
        } else {
            backToday.setVisibility(View.VISIBLE);
            if (guideShowEnable()) showGuide();
        }
        mTableListContainer.switchOutside(y, m, d);
        HubbleStatisticsSDK.onEventV2(this, "2", "50106797", null);
    }

    @Override
    public String getDate() {
        // The current date comes from the list container.
        return mTableListContainer.getDate();
    }

    @Override
    public void onCourseTableListPageChange() {
        presenter.getTodayCourseList();
        HubbleStatisticsSDK.onEventV2(this, "4", "50106954", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // hideGuide here removes a pending auto-hide so it cannot run after the activity is
        // destroyed.
        hideGuide();
    }
}
