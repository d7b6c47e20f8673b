/*
 * A ViewPager whose touch handling can be switched off. While the flag is false, both the
 * intercept and touch callbacks return false, so the pager neither steals events from children nor
 * pages on swipes.
 */
package com.baijiahulian.live.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以阻断触摸事件的ViewPager
 */

public class TouchViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager behaves normally until setSupportTouch(false) is called.
     */
    private boolean isSupportTouch = true;

    public TouchViewPager(@NonNull Context context) {
        super(context);
    }

    public TouchViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSupportTouch ) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (!isSupportTouch) {
            // Returning false declines the gesture, so the pager does not consume it.
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setSupportTouch(boolean supportTouch) {
        isSupportTouch = supportTouch;
    }
}
