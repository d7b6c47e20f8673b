/*
 * Reacts only to changes of its own height, reporting through one listener; a change counts when
 * it exceeds a quarter of the larger of the two heights.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a screen that tells when the soft keyboard opens (1) or closes (0): the window shrinks
 * or grows by more than a quarter of its height.
 */
public class KeyboardStatusLinearLayout extends LinearLayout {

    public interface KeyBordStateListener {
        void stateChange(int state);
    }

    private KeyBordStateListener listener;

    public KeyboardStatusLinearLayout(Context context) {
        super(context);
    }

    public KeyboardStatusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so the first size is never taken for a keyboard change.
        if (listener == null || oldh == 0) {
            return;
        }
        // Example: from 1920 to 1000 px the drop of 920 exceeds 1920/4 = 480, so 1 is sent; back
        // from 1000 to 1920 the rise of 920 exceeds 1920/4, so 0 is sent. Smaller changes send
        // nothing.
        if (oldh - h > oldh / 4) {
            listener.stateChange(1);
        } else if (h - oldh > h / 4) {
            listener.stateChange(0);
        }
    }
}
