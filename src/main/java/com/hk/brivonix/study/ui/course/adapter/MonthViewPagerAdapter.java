/*
 * Supplies a ViewPager with one MonthView page per calendar month, turning each page position into
 * a year and month counted from an anchor position that shows January of the current year.
 * setStartPosition must be given the position that shows the current month before pages are built,
 * and setMonthViewAdapter must be called before the first page is created. destroyItem returns
 * pages to a pool that instantiateItem draws from, and the views map records which position each
 * live page shows so getViewByPosition can return it.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.hk.brivonix.study.ui.course.view.calendar.CalendarView;
import com.hk.brivonix.study.ui.course.view.calendar.MonthView;
import com.hk.brivonix.study.ui.course.view.calendar.MonthViewAdapter;
import com.hk.brivonix.study.util.CalendarUtil;

import java.util.Calendar;
import java.util.LinkedList;

public class MonthViewPagerAdapter extends PagerAdapter {

    /**
     * Pages released by destroyItem, appended at the end and reused from the front.
     */
    private LinkedList<MonthView> mCachedViews = new LinkedList<>();
    private MonthViewAdapter mAdapter;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mStartWeekday;
    private CalendarView mCalendarView;
    /**
     * Integer.MAX_VALUE makes the pager in effect unbounded until setMonthNumber sets a real page
     * count.
     */
    private int mMonthNumber = Integer.MAX_VALUE; //总共有多少页
    private int mCurrentYearStartPosition; //当前年的开始
    private SparseArray<MonthView> views = new SparseArray<>();
    private int curPosition;

    public MonthViewPagerAdapter(int startWeekday, CalendarView calendarView) {
        mCalendarView = calendarView;
        mStartWeekday = startWeekday;
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.setFirstDayOfWeek(mStartWeekday);
    }

    @Override
    public int getCount() {
        return mMonthNumber;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int year = getYearByPosition(position);
        int month = getMonthByPosition(position);
        MonthView view;
        // Only newly created views get the month adapter and parent; a pooled view keeps the
        // adapter it was created with.
        if (mCachedViews.size() > 0) {
            view = mCachedViews.getFirst();
            mCachedViews.removeFirst();
        } else {
            view = new MonthView(container.getContext());
            view.setAdapter(mAdapter);
            view.setParent(mCalendarView);
        }

        container.addView(view);
        // initMonth runs for both new and pooled views, so a reused view is fully redrawn for its
        // new year and month.
        view.initMonth(year, month, CalendarUtil.getMonthViewLineCount(year, month, mStartWeekday), mStartWeekday);
        views.put(position, view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        curPosition = position;
    }

    public MonthView getViewByPosition(int position) {
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mCachedViews.addLast(((MonthView) object));
        container.removeView(((MonthView) object));
        // Once removed, getViewByPosition returns null for this position until the page is
        // instantiated again.
        views.remove(position);
    }

    public MonthViewAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    public void setStartPosition(int position) {
        // With the current month March and position 1200, the anchor becomes 1198, so 1198 shows
        // January and 1200 shows March.
        mCurrentYearStartPosition = position - mCurrentMonth + 1;

    }

    /**
     * 获取年份
     */
    public int getYearByPosition(int position) {
        if (position >= mCurrentYearStartPosition) {
            return mCurrentYear + ((position - mCurrentYearStartPosition) / 12);
        } else {
            // For earlier positions the count starts one below the anchor: with anchor 1198,
            // position 1197 gives 0/12, which is last year, and 1185 gives 12/12, which is two
            // years back.
            return mCurrentYear - ((mCurrentYearStartPosition - 1 - position) / 12) - 1;
        }
    }

    /**
     * 获取月份
     */
    public int getMonthByPosition(int position) {
        if (position >= mCurrentYearStartPosition) {
            return ((position - mCurrentYearStartPosition) % 12) + 1;
        } else {
            // With anchor 1198, position 1197 gives 12 - 0 = December and 1186 gives 12 - 11 =
            // January.
            return 12 - ((mCurrentYearStartPosition - 1 - position) % 12);
        }
    }

    public void setMonthNumber(int monthNumber) {
        mMonthNumber = monthNumber;
        // Tells the ViewPager to read getCount again after the page count changes.
        notifyDataSetChanged();
    }

    public void setMonthViewAdapter(MonthViewAdapter adapter) {
        mAdapter = adapter;
    }

}
