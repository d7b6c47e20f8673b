/*
 * Filters touches before they reach the children while a recorder flag, set by setRecorderVisable,
 * is on. dispatchTouchEvent records the down point, swallows moves that are more horizontal than
 * vertical, and turns a tap's up event into a cancel. With the flag off, every event goes to
 * FrameLayout unchanged.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 录音控件可见时，拦截横向滑动以及点击（未移动或移动很小）的事件
 */

public class QuestionFrameLayout extends FrameLayout {

    private boolean isRecorderVisable;
    /**
     * Tap threshold in raw pixels, since it is compared with MotionEvent coordinates: an up less
     * than 8 px from the down point on both axes counts as a tap.
     */
    private static final float MIN_OFFSET = 8;

    private boolean mIsMove = false;
    private float mDownX;
    private float mDownY;

    public QuestionFrameLayout(@NonNull Context context) {
        super(context);
    }

    public QuestionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMove = true;
                float moveY = Math.abs(ev.getY() - mDownY);
                float moveX = Math.abs(ev.getX() - mDownX);
                // Returning true without calling super keeps the move from the children, so a
                // horizontal swipe can't scroll or page the content under the recorder.
                if (isRecorderVisable && moveX > moveY) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moveX = Math.abs(ev.getX() - mDownX);
                moveY = Math.abs(ev.getY() - mDownY);
                // Example: down at (100, 200) and up at (105, 203) gives 5 and 3, both under 8, so
                // it counts as a tap. A gesture with no move event at all is always treated as a
                // tap.
                if ((isRecorderVisable && mIsMove
                        && moveX < MIN_OFFSET && moveY < MIN_OFFSET)
                        || (isRecorderVisable && !mIsMove)) {
                    // Children get a cancel built from a copy instead of the up, which ends their
                    // gesture without a click; the copy is recycled and the original event is left
                    // unchanged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setRecorderVisable(boolean isRecorderVisable) {
        this.isRecorderVisable = isRecorderVisable;
    }

}
