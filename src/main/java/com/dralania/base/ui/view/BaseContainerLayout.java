package com.dralania.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dralania.base.interfaces.IBaseLayout;
import com.dralania.base.interfaces.OnInterceptTouchListener;

/**
 * The page container of bjbase_activity_base: a FrameLayout whose touches a listener may look at
 * (and take) before the page does.
 */
public class BaseContainerLayout extends FrameLayout implements IBaseLayout {
    private OnInterceptTouchListener interceptTouchListener;

    public BaseContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null && interceptTouchListener.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
