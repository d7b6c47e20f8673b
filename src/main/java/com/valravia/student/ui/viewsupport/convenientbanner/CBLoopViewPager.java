/*
 * Adds two things to ViewPager: a starting position deep inside a CBPageAdapter's repeated pages,
 * and a switch that stops paging by finger.
 */
package com.valravia.student.ui.viewsupport.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ViewPager of a ConvenientBanner: a looping adapter starts in the middle of its repeats, so
 * the banner turns either way; getRealItem tells the item shown.
 */
public class CBLoopViewPager extends ViewPager {

    private boolean canScroll = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CBPageAdapter) {
            CBPageAdapter cbAdapter = (CBPageAdapter) adapter;
            if (cbAdapter.getRealCount() > 1) {
                // Example: 4 items give 4 * 300 = 1200 pages; starting at 4 * 150 = 600 shows item
                // 600 % 4 = 0 with 600 pages before it. A single item is left at 0, since its
                // adapter does not repeat.
                setCurrentItem(cbAdapter.getRealCount() * (CBPageAdapter.LOOP_REPEAT / 2), false);
            }
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, both methods return false, so drags neither start nor continue a page turn,
        // while setCurrentItem still moves the pager.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /** The index of the item shown, in the banner's item list. */
    public int getRealItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof CBPageAdapter) {
            return ((CBPageAdapter) adapter).toRealPosition(getCurrentItem());
        }
        // Any other adapter has no repeats, so the pager index already is the item index.
        return getCurrentItem();
    }
}
