/*
 * setShow is the only way the state changes: it stores the flag, animates translationX and tells
 * the listener.
 */
package com.baijiahulian.liveplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel on the right of the room (the chat) that slides out to the right when hidden and back in
 * when shown, telling its listener when it is open or closed.
 */
public class LPRightScrollFrameLayout extends FrameLayout {

    public enum State {
        OPened, Closed
    }

    public interface StateChangedListner {
        void onStateChanged(State currentState);
    }

    /**
     * Starts shown, so isShow is true until setShow(false) is called.
     */
    private boolean show = true;
    private StateChangedListner listener;

    public LPRightScrollFrameLayout(Context context) {
        super(context);
    }

    public LPRightScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(StateChangedListner listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
        // Moving by its own width puts the panel just past its right edge. Before layout the width
        // is 0, so hiding at that point leaves the panel where it is.
        animate().translationX(show ? 0 : getWidth()).setDuration(getResources().getInteger(com.baijiahulian.liveplayer.R.integer.lp_anim_duration));
        // The listener is told at once, before the animation ends, and on every call even if the
        // state hasn't changed.
        if (listener != null) listener.onStateChanged(show ? State.OPened : State.Closed);
    }
}
