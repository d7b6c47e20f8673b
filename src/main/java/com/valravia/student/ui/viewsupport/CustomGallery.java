/*
 * A Gallery that turns each fling into a single left or right D-pad key press, so the widget steps
 * through items by key handling instead of flinging freely. evaluateTouchEvent tracks a press for
 * both interception and the view's own touches. Once the finger moves past DRAG_THRESHOLD from the
 * press point, it feeds the Gallery a synthetic down at that point and reports dragging, which
 * makes onInterceptTouchEvent take the gesture from child views. A listener separately receives a
 * horizontal-only drag flag on every move, and false on down, up and cancel.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
    /**
     * isPressed runs from down to up or cancel. isDragging runs from the first threshold crossing
     * to up or cancel and is the value evaluateTouchEvent returns.
     */
    protected boolean isPressed;
    protected float startPressX, startPressY;

    protected boolean isDragging;

    /**
     * Measured in pixels along either axis.
     */
    protected static final float DRAG_THRESHOLD = 10;
    private OnTouchEventChangeListener onTouchEventChangeListener;

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        // A finger that ends right of where it started counts as left: e1.x 100 and e2.x 300 send
        // KEYCODE_DPAD_LEFT.
        if (isScrollingLeft(e1, e2))
        {
            //Check if scrolling left
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else
        { //Otherwise scrolling right
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // No KeyEvent object is passed; only the key code reaches onKeyDown.
        onKeyDown(kEvent, null);
        // Returning true consumes the fling so the Gallery does not also scroll by velocity.
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns isDragging, so children keep the gesture until the drag threshold is crossed.
        return evaluateTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracking result is ignored here; the Gallery's own handling decides whether the
        // event is consumed.
        evaluateTouchEvent(event);
        return super.onTouchEvent(event);
    }

    protected boolean evaluateTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                startPressX = event.getX();
                startPressY = event.getY();
                if (onTouchEventChangeListener != null) {
                    onTouchEventChangeListener.isDragging(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isPressed) {
                    //check if we're dragging
                    if (!isDragging) {
                        float dragDeltaX = event.getX() - startPressX;
                        float dragDeltaY = event.getY() - startPressY;

                        if (Math.abs(dragDeltaX) > DRAG_THRESHOLD || Math.abs(dragDeltaY) > DRAG_THRESHOLD) {
                            // The copy is moved back to the press point so the Gallery's scroll
                            // starts where the finger went down. A press at (50,40) followed by a
                            // move at (65,42) gives dx 15, above 10, so the down is sent at
                            // (50,40).
                            MotionEvent me = MotionEvent.obtain(event);
                            me.setAction(MotionEvent.ACTION_DOWN);
                            me.setLocation(event.getX() - dragDeltaX, event.getY() - dragDeltaY);
                            super.onTouchEvent(me);
                            isDragging = true;
                        }
                    }
                }

                if (onTouchEventChangeListener != null) {
                    // Uses only horizontal movement and runs on every move, whatever isDragging
                    // is: a purely vertical move of 30 still reports false.
                    if (Math.abs(event.getX() - startPressX) > 10) {
                        onTouchEventChangeListener.isDragging(true);
                    } else {
                        onTouchEventChangeListener.isDragging(false);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both flags reset so the next down starts a new drag test.
                if (isPressed) {
                    isPressed = false;
                    if (isDragging) {
                        isDragging = false;
                    }
                }
                if (onTouchEventChangeListener != null) {
                    onTouchEventChangeListener.isDragging(false);
                }
                break;
        }
        return isDragging;
    }

    public void setOnTouchEventChangeListener(OnTouchEventChangeListener onTouchEventChangeListener) {
        this.onTouchEventChangeListener = onTouchEventChangeListener;
    }

    public static interface OnTouchEventChangeListener {
        void isDragging(boolean isDragging);
    }

}
