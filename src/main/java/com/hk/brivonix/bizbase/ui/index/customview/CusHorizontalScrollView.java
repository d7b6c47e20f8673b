/*
 * A horizontal scroller that decides on each move whether its parent may take over the gesture. At
 * the left or right edge the parent may intercept. In between, the parent is blocked when the
 * vertical change since the last move is under 50 and the horizontal change is not zero. Lifting
 * or cancelling releases the parent again. lastX and lastY are written only on moves, so the first
 * move of a gesture is compared with the last move of the previous gesture, or with 0.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CusHorizontalScrollView extends HorizontalScrollView {

    private float lastX = 0;
    private float lastY = 0;
    private float touchSlop;

    /**
     * 是否滑动到左边缘
     */
    private boolean isScrollToLeft() {
        return this.getScrollX() == 0;
    }

    /**
     * 是否滑动到右边缘
     */
    private boolean isScrollToRight() {
        // Needs at least one child. With a child right edge of 1500 and a width of 1080, this
        // becomes true once scrollX reaches 420.
        return getChildAt(getChildCount() - 1).getRight() == (this.getScrollX() + this.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScrollToLeft() || isScrollToRight()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Example: a move of dy 30 and dx 12 blocks the parent. A move of dy 60, or of
                    // dx 0, lets the parent intercept.
                    boolean isMoveY = Math.abs(ev.getY() - lastY) < 50;//上下滑动的距离小于 50 ，表示左右滑动
                    boolean isMoveX = ev.getX() - lastX == 0;//左右滑动的距离等于 0 ，表示上下滑动

                    //仅在左右滑动时拦截父控件的事件
                    getParent().requestDisallowInterceptTouchEvent(isMoveY && !isMoveX);
                }
                //记录
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on, so the view scrolls whatever was decided for the parent.
        return super.onTouchEvent(ev);
    }

    public CusHorizontalScrollView(Context context) {
        super(context);
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
