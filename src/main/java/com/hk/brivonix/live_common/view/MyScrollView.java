/*
 * A ScrollView that reports scroll progress to two optional listeners. Each scroll change passes
 * the new vertical offset to the scroll listener. Each over-scroll callback away from the top
 * passes clampedY to the bottom listener. Each setter replaces the earlier listener, and a null
 * listener turns that callback off.
 */
package com.hk.brivonix.live_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class MyScrollView extends ScrollView {
    private OnScrollToBottomListener onScrollToBottom;
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 滚动时回调方法
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; horizontal values and the old offset are
        // dropped.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At scrollY 0 the view is at the top, so clamping there never reaches the bottom
        // listener; at any other position the listener can get false as well as true.
        if (scrollY != 0) {
            if (this.onScrollToBottom != null) {
                // Clamped Y is "TRUE" if scrollY was stopped by the border
                this.onScrollToBottom.onScrollBottomListener(clampedY);
            }
        }
    }


    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        // This replaces any earlier listener; passing null stops the scroll callbacks.
        this.onScrollListener = onScrollListener;
    }

    /**
     * Set event to handle pulling beyond bottom border
     */
    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottom = listener;
    }



    /***************************************************
     * INTERFACE 接口                                    *
     ***************************************************/

    public interface OnScrollToBottomListener {

        /**
         * Triggered when scrollY reaches bottom or pulling from bottom
         */
        void onScrollBottomListener(boolean isBottom);
    }


    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
