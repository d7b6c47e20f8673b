/*
 * Wraps child views and watches the touch stream passing through it for a rightward swipe, then
 * calls an OnRightSlideListener when the finger lifts. Every event goes to the children as usual
 * first. The wrapper records the down point, flags the swipe during moves, and on up reports it
 * once and clears the flag.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SwipeWrapperView extends FrameLayout {
    private float startX;
    private float startY;
    /**
     * 一次右滑事件只触发一次
     */
    private boolean isRight;

    public SwipeWrapperView(@NonNull Context context) {
        super(context);
    }

    public SwipeWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get every event first, including the up that ends a swipe, so taps and scrolls
        // inside keep working.
        boolean dispatch = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取手指按下时的X坐标
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endx = ev.getX() - startX;
                float endy = ev.getY() - startY;
                // Example: down at (100, 200) and a move to (170, 220) give dx 70, larger than
                // |20| and than 50, so the swipe counts; moving back afterwards does not clear it
                // before the up.
                if (endx > Math.abs(endy) && endx > 50) {
                    isRight = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //判断右滑操作
                if (isRight) {
                    if (mOnRightSlideListener != null) {
                        mOnRightSlideListener.onRightSlide();
                    }
                    Log.e("dispatchTouchEvent", "右滑");
                    isRight = false;
                    // Reports the up as handled whatever the children returned.
                    return true;
                }
                break;
        }
        return dispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

    //定义一个接口，回调用户操作
    public interface OnRightSlideListener {
        void onRightSlide();
    }

    //声明一个右滑事件触发时需要回调的接口对象
    private OnRightSlideListener mOnRightSlideListener;

    public void setOnRightSlideListener(OnRightSlideListener onRightSlideListener) {
        mOnRightSlideListener = onRightSlideListener;
    }
}
