/*
 * Hosts a ViewPager of day pages for a course timetable and tracks the shown page's date as year,
 * 1-based month and day. init sets a CourseTableListPagerAdapter and starts at today's date.
 * setDayNumber sizes the pager and jumps to a start page, and switchOutside jumps to a given date.
 * Page selection updates the date and tells the CourseTableListPageChangeListener the direction
 * and the change. updateCourseTable fills the current page's list and, on the start page only,
 * scrolls to the lesson whose begin time is nearest to now.
 */
package com.hk.brivonix.study.ui.course.view.courseTableList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseTableLessonsModel;
import com.hk.brivonix.study.ui.course.adapter.CourseTableListPagerAdapter;
import com.hk.brivonix.study.util.CalendarUtil;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DateFormatUtil;

import java.util.Calendar;
import java.util.List;

public class CourseTableListContainer extends FrameLayout {
    /**
     * Baseline page for telling direction in onPageSelected; set when a drag starts, by
     * setDayNumber and by switchOutside.
     */
    private int mIndex;
    /**
     * Page given to setDayNumber; only this page auto-scrolls to the nearest lesson.
     */
    private int mStartPosition;
    private int tableListYear;
    /**
     * 1-based month, unlike Calendar.MONTH.
     */
    private int tableListMonth;
    private int tableListDay;

    private ViewPager mViewPager;
    private CourseTableListPagerAdapter mPagerAdapter;
    private CourseTableListPageChangeListener mPageChangeListener;

    public CourseTableListContainer(@NonNull Context context) {
        this(context, null);
    }

    public CourseTableListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseTableListContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.study_layout_coursetablelist_container, this, true);
        mViewPager = findViewById(R.id.courseTable_list_viewPager);
        mPagerAdapter = new CourseTableListPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);

        Calendar calendar = Calendar.getInstance();
        tableListYear = calendar.get(Calendar.YEAR);
        // Adding 1 turns Calendar's 0-based month into the stored 1-based month; getDate subtracts
        // it again.
        tableListMonth = calendar.get(Calendar.MONTH) + 1;
        tableListDay = calendar.get(Calendar.DATE);

        initListener();
    }

    /**
     * updateCourseTable treats a null result as no page to fill.
     */
    public RefreshRecyclerView getCurrentItem() {
        return mPagerAdapter.getViewByPosition(mViewPager.getCurrentItem());
    }

    public String getDate() {
        return DateFormatUtil.getDateString(tableListYear, tableListMonth - 1, tableListDay);
    }

    /**
     * Jumps without animation, and position becomes both the start page and the direction
     * baseline.
     */
    public void setDayNumber(int days, int position) {
        mPagerAdapter.setDayNumber(days);
        mIndex = position;
        this.mStartPosition = position;
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Pending target for a second scroll step, used when the target lies below the visible items.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    public void updateCourseTable(CourseTableLessonsModel lessonsModel) {
        if (getCurrentItem() == null) {
            return;
        }
        // A missing model or null or empty schedules show the empty state.
        if (null == lessonsModel || lessonsModel.schedules == null || lessonsModel.schedules.size() == 0) {
            getCurrentItem().showEmpty();
        } else {
            getCurrentItem().showList();
            RecyclerView recyclerView = getCurrentItem().getRecycler();

            // Clearing first keeps repeated updates from stacking scroll listeners on the same
            // list.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Second step: once the first smooth scroll has brought the target into view
                    // and the list is idle, scroll again so the target ends at the top.
                    if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mShouldScroll = false;
                        smoothMoveToPosition(recyclerView, mToPosition);
                    }
                }
            });
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            adapter.replaceData(lessonsModel.schedules);
            int index = mViewPager.getCurrentItem();
            // Other pages keep their scroll position.
            if (index == mStartPosition) {
                int position = 0;
                List<CourseTableLessonsModel.CourseTableLessonsSchedule> schedules = lessonsModel.schedules;
                if (schedules != null) {
                    int topScrollPosition = 0;
                    int minDistance = Integer.MAX_VALUE;
                    Calendar calendar = Calendar.getInstance();
                    // Minutes since midnight; 14:30 gives 870.
                    int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    int size = schedules.size();
                    for (int i = 0; i < size; i++) {
                        String[] time = DateFormatUtil.getHourMinTime(schedules.get(i).beginTime).split(":");
                        try {
                            if (time.length == 2) {
                                // Signed minutes from now to the lesson start; with now at 870 and
                                // lessons at 09:00 (540) and 15:00 (900), distances are 330 and
                                // 30, so index 1 wins, and ties keep the earlier index because the
                                // comparison is strict.
                                int currentTime = Integer.valueOf(time[0]) * 60 + Integer.valueOf(time[1]) - nowTime;
                                if (Math.abs(currentTime) < minDistance) {
                                    minDistance = Math.abs(currentTime);
                                    topScrollPosition = i;
                                }
                            }
                        } catch (Exception e) {
                            // A non-numeric hour or minute is logged and that lesson is skipped.
                            e.printStackTrace();
                        }
                    }
                    position = topScrollPosition;
                }
                smoothMoveToPosition(recyclerView, position);
            }
        }
    }


    /**
     * Brings position to the top of the list: above the visible range smoothScrollToPosition is
     * enough; inside it, scroll by that child's top (first visible 3, target 5 scrolls by child
     * 2's top); below it, scroll until visible and let the idle listener finish.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Records the page at drag start so onPageSelected can compare the new page
                // against it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mIndex = mViewPager.getCurrentItem();
                }
            }

            @Override
            public void onPageSelected(int position) {
                Calendar calendar = mPagerAdapter.getCalendarByPosition(position);
                tableListYear = calendar.get(Calendar.YEAR);
                tableListMonth = calendar.get(Calendar.MONTH) + 1;
                tableListDay = calendar.get(Calendar.DATE);
                if (mPageChangeListener != null) {
                    // Equal positions call neither method, but onCourseTableListPageChange still
                    // fires.
                    if (position > mIndex) {
                        mPageChangeListener.nextPage();
                    } else if (position < mIndex) {
                        mPageChangeListener.prevPage();
                    }
                }
                if (mPageChangeListener != null) {
                    mPageChangeListener.onCourseTableListPageChange();
                }
            }
        });
    }


    public void setPageChangeListener(CourseTableListPageChangeListener mPageChangeListener) {
        this.mPageChangeListener = mPageChangeListener;
        // The pager adapter gets the same listener as well.
        mPagerAdapter.mPageChangeListener = mPageChangeListener;
    }

    /**
     * 切换日期
     *
     * @param y
     * @param m
     * @param d
     */
    public void switchOutside(int y, int m, int d) {
        // m is 1-based here, so calendar.set below takes m - 1.
        this.tableListYear = y;
        this.tableListMonth = m;
        this.tableListDay = d;
        Calendar today = Calendar.getInstance();
        Calendar calendarFirst = Calendar.getInstance();
        // mIndex becomes CalendarUtil.getDiffDays from the first of the month three years before
        // today to the target date, and is used as the page index.
        calendarFirst.set(today.get(Calendar.YEAR) - 3, today.get(Calendar.MONTH), 1);

        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, d);
        mIndex = CalendarUtil.getDiffDays(calendarFirst, calendar);
        // When the page changes, onPageSelected overwrites the date fields from the adapter's
        // calendar, and because mIndex already equals the new position it calls neither nextPage
        // nor prevPage.
        if (mIndex != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(mIndex, true);
        }
    }
}
