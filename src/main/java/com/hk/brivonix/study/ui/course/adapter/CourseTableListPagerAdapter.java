/*
 * Gives the course table one list page per day, with the count set by setDayNumber. Each page is a
 * RefreshRecyclerView holding a CourseTableListAdapter and an empty-day view. Destroyed pages go
 * into a queue and are reused before new ones are built. mViews maps positions to the pages
 * currently shown, so callers can fill a page's list. getCalendarByPosition converts a page index
 * into its day.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.hk.brivonix.study.ui.course.view.courseTableList.CourseTableListPageChangeListener;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;

import java.util.Calendar;
import java.util.LinkedList;

public class CourseTableListPagerAdapter extends PagerAdapter {

    /**
     * Detached pages waiting to be reused, taken from the front and returned to the back.
     */
    private LinkedList<RefreshRecyclerView> mCachedViews = new LinkedList<>();
    /**
     * Holds only instantiated positions, so lookups for other positions return null.
     */
    private SparseArray<RefreshRecyclerView> mViews = new SparseArray<>();
    public CourseTableListPageChangeListener mPageChangeListener;

    /**
     * Used directly as getCount; zero means no pages.
     */
    private int mDayNumber;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RefreshRecyclerView view = (RefreshRecyclerView)object;
        view.removeRecyclerViees();
        mCachedViews.addLast(view);

        mViews.remove(position);

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDayNumber;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RefreshRecyclerView recyclerView;

        // A reused view keeps the adapter and empty view it was given when it was first built, so
        // only new views are configured.
        if (mCachedViews.size() > 0) {
            recyclerView = mCachedViews.getFirst();
            mCachedViews.removeFirst();
        } else {
            recyclerView = new RefreshRecyclerView(container.getContext());
            recyclerView.setEnableLoadMore(false);
            recyclerView.setEnableRefresh(false);
            EmptyViewSleeping emptyViewSleeping = new EmptyViewSleeping(container.getContext());
            emptyViewSleeping.setEmptyText("当天暂无课程...");
            FrameLayout.LayoutParams emptyViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            emptyViewLayoutParams.gravity = Gravity.CENTER;
            emptyViewLayoutParams.bottomMargin = DpPx.dip2px(container.getContext(), -36.0F);
            recyclerView.setEmptyView(emptyViewSleeping, emptyViewLayoutParams);
            recyclerView.setAdapter(new CourseTableListAdapter());
        }

        mViews.put(position, recyclerView);

        container.addView(recyclerView);

        return recyclerView;
    }

    /**
     * Returns null when the position is not currently instantiated.
     */
    public RefreshRecyclerView getViewByPosition(int position) {
        return mViews.get(position);
    }

    /**
     * Position 0 is the first day of the current month three years back, and position 40 is 40
     * days after that. Day lengths are handled by Calendar.add, and the current time of day is
     * kept.
     */
    public Calendar getCalendarByPosition(int position) {
        Calendar calendar_today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar_today.get(Calendar.YEAR) - 3, calendar_today.get(Calendar.MONTH), 1);
        calendar.add(Calendar.DATE, position);
        return calendar;
    }

    /**
     * The notify call is needed so the pager picks up the new page count.
     */
    public void setDayNumber(int number) {
        mDayNumber = number;
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }
}
