/*
 * A container for the live room's gesture controls that decides which touches it takes away from
 * its children. It records the raw X of each press. When interception is switched off through
 * setIsIntercept(false), presses and moves that start in a right-hand strip are intercepted, so
 * this view handles them instead of its children. The strip is a quarter of the display width by
 * default and can be replaced through setInterceptArea. In every other case, and on release,
 * events go on to the children as usual.
 */
package com.baijiahulian.live.ui.gestureControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;

/**
 * 手势拦截范围
 */

public class LiveControlView extends LinearLayout {

    /**
     * Screen X of the latest press; moves reuse this value instead of their own position.
     */
    int lastTouchX = 0;
    private Context context;
    private int interceptArea;
    //是否拦截事件，默认拦截(不拦截右侧区域的事件)
    private boolean shouldIntercept = true;


    public LiveControlView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_room_gesture_control, this);
        // Example: on a display 1080 pixels wide the strip is 270 pixels wide, so presses with a
        // raw X above 810 fall inside it.
        interceptArea = getScreenWidth() / 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                // Raw X is measured from the screen edge, so it is compared with the full display
                // width and not with this view's width.
                if (lastTouchX > getScreenWidth() - interceptArea && !shouldIntercept) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Checks the X of the press, not of the current move, so a drag that began inside
                // the strip stays intercepted after it leaves the strip.
                if (lastTouchX > getScreenWidth() - interceptArea && !shouldIntercept) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                return false;
        }
        return super.onInterceptTouchEvent(event);
    }


    public void setInterceptArea(int interceptArea) {
        this.interceptArea = interceptArea;
    }

    public void setIsIntercept(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }
}
