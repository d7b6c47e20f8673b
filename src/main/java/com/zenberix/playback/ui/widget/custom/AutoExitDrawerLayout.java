/*
 * DrawerLayout that checks each ACTION_DOWN. If the touch hits a visible drawer child, the event
 * is handled as usual; otherwise all drawers close and the event is not consumed.
 */
package com.zenberix.playback.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer of the old chat list. A touch outside the shown drawer closes it and, like any touch
 * while it is closed, goes on to the views below.
 */
public class AutoExitDrawerLayout extends DrawerLayout {

    public AutoExitDrawerLayout(Context context) {
        super(context);
    }

    public AutoExitDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoExitDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked; the later events of a gesture go to super unchanged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // A child counts as a drawer when its layout gravity is set, so the content child,
                // with NO_GRAVITY, is never a hit. The bounds are half-open: an x equal to
                // getRight misses.
                if (((LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY && child.getVisibility() == VISIBLE
                        && ev.getX() >= child.getLeft() && ev.getX() < child.getRight() && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                    return super.dispatchTouchEvent(ev);
                }
            }
            closeDrawers();
            // Returning false for the down event means this layout takes no part in the gesture,
            // so the parent can offer the touch to other views.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
