/*
 * A self-hiding overlay that shows an icon and a progress bar while a vertical swipe gesture
 * changes a value. It inflates its layout and starts hidden. Callers set the icon and the
 * progress, then call show(), which makes the overlay visible and restarts one delayed hide
 * runnable. Repeated calls during a single gesture therefore keep it on screen until duration
 * milliseconds after the last call.
 */
package com.baijiahulian.live.ui.gestureControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baijiahulian.live.ui.R;

/***
 * 手势上下滑动时的展示效果：处理显示/隐藏逻辑
 */
public class GestureChangeShowLayout extends LinearLayout {

    private static final String TAG = "gesturetest";
    private ImageView gestureViewIm;
    private LinearLayout gestureViewLl;
    private ProgressBar gestureProgressBar;
    private HideRunnable mHideRunnable;
    private int duration = 1000;

    public GestureChangeShowLayout(Context context) {
        super(context);
        init(context);
    }

    public GestureChangeShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_gesture_change, this);
        gestureViewLl = (LinearLayout) findViewById(R.id.live_gesture_ll);
        gestureViewIm = (ImageView) findViewById(R.id.live_ic_volume);
        gestureProgressBar = (ProgressBar) findViewById(R.id.live_gesture_progressbar);
        mHideRunnable = new HideRunnable();
        setVisibility(GONE);
    }

    /**
     * Takes effect on the next show(); a hide that is already pending keeps its old delay.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImageResource(int resourced) {
        // Ids of zero or below are ignored and the previous icon stays.
        if (resourced > 0) {
            gestureViewIm.setImageResource(resourced);
        }
    }

    public void setTopProgressBarValue(int topProgressBarValue) {
        gestureProgressBar.setProgress(topProgressBarValue);
    }

    public void setTopViewVisible() {
        gestureViewLl.setVisibility(VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mHideRunnable != null) {
            // Removing the pending hide first keeps only one hide queued, so the delay is measured
            // from the latest show() call.
            removeCallbacks(mHideRunnable);
            postDelayed(mHideRunnable, duration);
        }
    }

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }


}
