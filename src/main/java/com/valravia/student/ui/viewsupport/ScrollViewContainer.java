/*
 * Keeps every child at exactly its own size and lays them one under another, then shows one page
 * at a time by scrolling itself by a whole height. Touches go to the shown page until a drag past
 * the touch slop runs off that page's edge; then this view takes the gesture, and on release a
 * long enough drag switches pages at once. mBottomShow is the one state that layout, touch
 * handling and the listener share.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked one above the other, each as tall as this view: pulling up at the end of the
 * top page shows the bottom page, pulling down at the start of the bottom page shows the top one
 * again. OnBottomShowListener hears which page is shown.
 */
public class ScrollViewContainer extends ViewGroup {

    public interface OnBottomShowListener {
        void onShow(boolean isBottomShow);
    }

    private OnBottomShowListener mBottomShowListener;
    private boolean mBottomShow;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBottomShowListener(OnBottomShowListener listener) {
        mBottomShowListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is given the container's exact width and height, so the second page
            // begins exactly one container height down.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        // Reapplies the scroll after each layout, so a size change keeps the bottom page in view
        // if it was shown.
        scrollTo(0, mBottomShow ? getHeight() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View page = getChildAt(mBottomShow ? 1 : 0);
                // Within the slop mDragging keeps its last value; once this returns true, Android
                // sends the rest of the gesture to onTouchEvent and stops asking here.
                if (page != null && Math.abs(dy) > mTouchSlop) {
                    // Up at the end of the top page, or down at the start of the bottom page.
                    mDragging = (!mBottomShow && dy < 0 && !page.canScrollVertically(1))
                            || (mBottomShow && dy > 0 && !page.canScrollVertically(-1));
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN keeps the gesture here when no page took it, so the release
                // still arrives.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getY() - mDownY;
                // Nothing follows the finger; pages change only on release. Example: in an 800 px
                // tall view a drag of more than 800/8 = 100 px switches, upward (dy < 0) to the
                // bottom page and downward to the top page.
                if (getChildCount() > 1 && Math.abs(dy) > getHeight() / 8) {
                    showBottom(dy < 0);
                }
                mDragging = false;
                return true;
        }
        return true;
    }

    private void showBottom(boolean bottom) {
        // Asking for the page already shown does nothing, so the listener fires only on a real
        // switch.
        if (bottom == mBottomShow) {
            return;
        }
        mBottomShow = bottom;
        scrollTo(0, bottom ? getHeight() : 0);
        if (mBottomShowListener != null) {
            mBottomShowListener.onShow(bottom);
        }
    }
}
