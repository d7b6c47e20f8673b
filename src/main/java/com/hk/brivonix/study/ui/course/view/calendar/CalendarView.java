/*
 * Hosts a week header and a ViewPager of month pages, and keeps one selected day across them.
 * currentPosition holds the selected 1-based day, and mPoint holds the page and day last styled as
 * selected. switchNextDay, switchPrevDay, backToday and page changes all pick a day by
 * programmatically clicking a MonthView child, whose click listener calls back into updateClickDay
 * and then the ItemOnClickListeners. setMonthNumber should run before navigation, since
 * mStartPosition seeds mPoint on the first selection.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.course.adapter.MonthViewPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历
 */

public class CalendarView extends LinearLayout {
    /**
     * MonthView iterates this list on every day click; the field itself is returned, so callers
     * can change it directly.
     */
    private List<ItemOnClickListener> mItemOnClickListeners = new ArrayList<ItemOnClickListener>();

    public List<ItemOnClickListener> getItemOnClickListeners() {
        return mItemOnClickListeners;
    }

    /**
     * 重要：设置Calendar的起始日期
     *
     * @param monthNumber   Calendar的月数
     * @param startPosition Calendar的起始月份
     */
    public void setMonthNumber(int monthNumber, int startPosition) {
        // mStartPosition later serves as the page of the first recorded selection when nothing has
        // been clicked yet; the pager jumps there without animation.
        mViewPagerAdapter.setStartPosition(startPosition);
        mStartPosition = startPosition;
        mViewPager.setCurrentItem(startPosition, false);
        mViewPagerAdapter.setMonthNumber(monthNumber);
    }

    public void addItemOnClickListener(ItemOnClickListener listener) {
        // Adding the same listener twice has no effect, as judged by equals.
        if (!mItemOnClickListeners.contains(listener)) {
            mItemOnClickListeners.add(listener);
        }
    }

    public void addOnPageChangeListener(CalendarViewPageChangeListener listener) {
        if (!mPageChangeListeners.contains(listener)) {
            mPageChangeListeners.add(listener);
        }
    }

    /**
     * 回到设置日期
     */
    public void backToday(int yearPosition, int dayPosition) {
        // Changing the page fires onPageSelected, which already clicks the day at currentPosition.
        // The extra click is only needed when the target day differs from it.
        mViewPager.setCurrentItem(yearPosition, false);
        if (currentPosition != dayPosition) {
            currentPosition = dayPosition;
            callClickOutside(dayPosition);
        }
    }

    public void nextMonth() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    public void prevMonth() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    public void setMonthViewAdapter(MonthViewAdapter monthViewAdapter) {
        mViewPagerAdapter.setMonthViewAdapter(monthViewAdapter);
    }

    private MonthViewPagerAdapter mViewPagerAdapter;

    private int mStartPosition;

    public void updateRed(Object obj) {
        // Forwards the dot data only to the month on screen; when the adapter returns no view for
        // that page, nothing happens.
        MonthView currentMonth = mViewPagerAdapter.getViewByPosition(mViewPager
                .getCurrentItem());
        if (currentMonth != null) {
            currentMonth.updateRed(obj);
        }
    }

    private ViewPager mViewPager;

    /**
     * These are read from XML attributes in the constructor; with no attrs they all keep 0.
     */
    private float weekBarTextSize;
    private int weekBarTextColor;
    private int marginTopToWeekBar;
    private int startWeekDay;
    /**
     * Selected 1-based day of month, starting at today's date. switchNextDay and switchPrevDay can
     * move it past the month's ends before they turn the page.
     */
    private int currentPosition;
    private List<CalendarViewPageChangeListener> mPageChangeListeners;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            weekBarTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_weekBarTextSize, 0);
            weekBarTextColor = ta.getColor(R.styleable.CalendarView_weekBarTextColor, Color.BLACK);
            marginTopToWeekBar = ta.getDimensionPixelSize(R.styleable.CalendarView_marginTopToWeekBar, 0);
            // startDay defaults to 2, which WeekBar shows as Monday first; only 1 puts Sunday
            // first.
            startWeekDay = ta.getInt(R.styleable.CalendarView_startDay, 2);

            ta.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the week bar and pager can be looked up here.
        // The cast of the pager's params assumes the pager is a direct child of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.study_layout_calendar_view,
                CalendarView.this);
        WeekBar weekBar = (WeekBar) findViewById(R.id.calendar_weekBar);
        weekBar.init(context, weekBarTextSize, weekBarTextColor, startWeekDay);

        mViewPager = (ViewPager) findViewById(R.id.calendar_viewPager);

        LinearLayout.LayoutParams params = (LayoutParams) mViewPager
                .getLayoutParams();
        params.topMargin = marginTopToWeekBar;
        mViewPager.setLayoutParams(params);

        // initListener needs both the adapter and the listener list, so it has to come after these
        // steps.
        mViewPagerAdapter = new MonthViewPagerAdapter(2, this);
        mViewPager.setAdapter(mViewPagerAdapter);

        mPageChangeListeners = new ArrayList<CalendarViewPageChangeListener>();

        Calendar calendar = Calendar.getInstance();

        mPoint = new Point(-1, -1);
        currentPosition = calendar.get(Calendar.DAY_OF_MONTH);
        initListener();
    }

    /**
     * 上次选中的日期：x为月份页下标，y为日期
     */
    private Point mPoint;

    /**
     * position is a 1-based day mapped to child index position - 1. A day beyond the month's child
     * count, such as 31 in a 30-day month, is ignored, and 0 yields a null child that is skipped.
     */
    private void callClickOutside(int position) {
        MonthView currentView = mViewPagerAdapter.getViewByPosition(mViewPager
                .getCurrentItem());
        if (currentView != null && position <= currentView.getChildCount()) {
            View dayView = currentView.getChildAt(position - 1);
            if (dayView != null)
                dayView.callOnClick();
        }
    }

    /**
     * 右滑选中日期
     */
    public void switchNextDay() {
        // On first use, the previous selection is seeded from the start page and the current day.
        if (mPoint.x == -1) {
            mPoint.x = mStartPosition;
            mPoint.y = currentPosition;
        }
        // If the user paged away from the selected month, the pager returns to it first so the
        // step counts from the selected day.
        if (mViewPagerAdapter.getViewByPosition(mViewPager.getCurrentItem()) != mViewPagerAdapter
                .getViewByPosition(mPoint.x))
            mViewPager.setCurrentItem(mPoint.x, false);
        currentPosition++;
        MonthView currentView = mViewPagerAdapter.getViewByPosition(mViewPager
                .getCurrentItem());
        // Example: from day 30 of a 30-day month, currentPosition becomes 31, so the next month is
        // shown and its first child (day 1) is clicked, which resets currentPosition through
        // updateClickDay.
        if (currentView != null
                && currentPosition > currentView.getChildCount()) {
            nextMonth();
            MonthView nextView = mViewPagerAdapter
                    .getViewByPosition(mViewPager.getCurrentItem());
            if (nextView != null) {
                nextView.getChildAt(0).callOnClick();
            }
        } else {
            callClickOutside(currentPosition);
        }
    }

    /**
     * 左滑选中日期
     */
    public void switchPrevDay() {
        if (mPoint.x == -1) {
            mPoint.x = mStartPosition;
            mPoint.y = currentPosition;
        }
        if (mViewPagerAdapter.getViewByPosition(mViewPager.getCurrentItem()) != mViewPagerAdapter
                .getViewByPosition(mPoint.x))
            mViewPager.setCurrentItem(mPoint.x, false);
        currentPosition--;
        // Example: stepping back from day 1 gives 0, so the previous month is shown and its last
        // child, such as day 31, is clicked.
        if (currentPosition < 1) {
            prevMonth();
            MonthView currentView = mViewPagerAdapter
                    .getViewByPosition(mViewPager.getCurrentItem());
            if (currentView != null) {
                currentView.getChildAt(currentView.getChildCount() - 1)
                        .callOnClick();
            }
        } else {
            callClickOutside(currentPosition);
        }
    }

    /**
     * 点击更新选中日期
     */
    public void updateClickDay(int day) {
        if (mPoint.x == -1) {
            mPoint.x = mStartPosition;
            mPoint.y = currentPosition;
        }
        // The new day is styled on the current page first, then the old selection on its page is
        // restored unless it is the same day, then mPoint records the new one.
        currentPosition = day;
        // When the adapter returns no view for the old page, only the new day is styled.
        MonthView lastView = mViewPagerAdapter.getViewByPosition(mPoint.x);
        MonthView currentView = mViewPagerAdapter.getViewByPosition(mViewPager
                .getCurrentItem());
        currentView.getAdapter().updateClickedView(currentView, day);
        if (lastView != null && (mPoint.x != mViewPager.getCurrentItem() || mPoint.y != day))
            lastView.getAdapter().recoveryLastClickView(lastView, mPoint.y);
        mPoint.x = mViewPager.getCurrentItem();
        mPoint.y = day;
    }

    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int year = mViewPagerAdapter.getYearByPosition(position);
                int month = mViewPagerAdapter.getMonthByPosition(position);
                // Returning to the page of the last selection re-applies the selected style to
                // that day.
                if (position == mPoint.x)
                    mViewPagerAdapter
                            .getAdapter()
                            .updateClickedView(
                                    mViewPagerAdapter.getViewByPosition(position),
                                    mPoint.y);
                for (CalendarViewPageChangeListener listener : mPageChangeListeners) {
                    listener.pageChange(year, month);
                }
                ViewGroup viewGroup = mViewPagerAdapter
                        .getViewByPosition(position);
                // Keeps the same day number across months, clamped to the last day: day 31 moving
                // to a 30-day month clicks day 30. The click runs MonthView's listener, which
                // updates the selection and notifies the ItemOnClickListeners.
                if (viewGroup != null && currentPosition > 0) {
                    if (currentPosition > viewGroup.getChildCount())
                        viewGroup.getChildAt(viewGroup.getChildCount() - 1)
                                .callOnClick();
                    else
                        viewGroup.getChildAt(currentPosition - 1).callOnClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

}
