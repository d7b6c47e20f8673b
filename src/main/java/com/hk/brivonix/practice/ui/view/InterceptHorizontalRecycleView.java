/*
 * Each touch event asks the parent, and through it every ancestor, not to intercept; the up or
 * cancel that ends the gesture lifts the request. A horizontal drag therefore scrolls this list
 * instead of the outer pager.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a pager: while it is touched its parents don't take the swipe.
 */
public class InterceptHorizontalRecycleView extends RecyclerView {

    public InterceptHorizontalRecycleView(Context context) {
        super(context);
    }

    public InterceptHorizontalRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
