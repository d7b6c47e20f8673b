/*
 * A RecyclerView that reports a rightward swipe: onTouchEvent records where a touch went down and,
 * on lift, calls the listener if the finger ended further right and moved more horizontally than
 * vertically. The event is always passed on to RecyclerView afterwards, so normal scrolling and
 * item clicks still work and the report is a side effect.
 */
package com.baijiahulian.liveplayer.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class LPScrollRecyclerView extends RecyclerView {

    private GestureDetector mGestureDetector;
    private OnRightScrollListener mListener;
    /**
     * Touch-down position in view pixels, truncated to int; read on the matching ACTION_UP.
     */
    private int downX;
    private int downY;

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) <= Math.abs(distanceX)) {        // x方向移动超过y方向移动
                if (distanceX > 0) {                                 // 向左移动
                    if (mListener != null) {
                        mListener.OnRightScroll();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public LPScrollRecyclerView(Context context) {
        super(context);
    }

    public LPScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LPScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();
                // Example: down at (100, 200) and up at (160, 230) gives dx 60 > 0 and 60 > 30, so
                // the listener fires; up at (160, 300) moves 100 vertically and it does not.
                if (upX - downX > 0 && Math.abs(upX - downX) > Math.abs(upY - downY)) {
                    if (mListener != null) {
                        mListener.OnRightScroll();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRightScrollListener(OnRightScrollListener listener) {
        mListener = listener;
    }

    public interface OnRightScrollListener {

        void OnRightScroll();
    }

}
