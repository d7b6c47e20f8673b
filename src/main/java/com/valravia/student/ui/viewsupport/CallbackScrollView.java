/*
 * Lets a screen follow the vertical scroll position and the finger going down and up through one
 * Callbacks listener, and freeze scrolling without hiding the view. While scrolling is off, the
 * view neither takes touches from its children nor scrolls itself, but the touch callbacks still
 * fire first.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and touch down/up to Callbacks, and whose scrolling
 * can be switched off (setScroll(false)) while a tab's content changes.
 */
public class CallbackScrollView extends ScrollView {

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }

    private Callbacks mCallbacks;
    private boolean mScrollEnabled = true;

    public CallbackScrollView(Context context) {
        super(context);
    }

    public CallbackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallbackScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setScroll(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Only the new vertical offset t is passed on; the horizontal values are dropped.
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves every touch with the child views instead of
        // turning it into a scroll.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Callbacks run before the enabled check, so they fire even when scrolling is
                    // off; but if ACTION_DOWN returns false, Android stops sending this view the
                    // rest of that gesture, so its up or cancel never arrives.
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
