package com.dralania.base.interfaces;

import android.view.MotionEvent;

/**
 * Sees each touch a base layout is about to pass on; true takes the touch from the children.
 */
public interface OnInterceptTouchListener {
    boolean onInterceptTouchEvent(MotionEvent event);
}
