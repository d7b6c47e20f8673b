/*
 * Periodically slides this text across its parent by changing the parent's left padding, and moves
 * the vertical position through top, centre and bottom in turn. A run starts from the timer that
 * startTimer sets (first after one minute, then every mDelay ms) or from setCurrentPlayPosition at
 * the 60th second and every five-minute mark. Each run fires onStart and shows the view. A worker
 * thread then posts padding updates to the handler, after which the view is hidden and onEnd
 * fires. stop, also called on detach, resets the cycle and ends the movement loop.
 */
package com.valravia.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlayerMarqueeTextView extends TextView {
    // 显示位置的类型
    private static final int POSITION_TYPE_TOP = 0;
    private static final int POSITION_TYPE_CENTER = 1;
    private static final int POSITION_TYPE_BOTTOM = 2;
    private static final int POSITION_COUNT = 3; // 位置的数目

    /**
     * Bound to the looper of the thread that builds the view, normally the UI thread, so posted
     * runnables touch views there.
     */
    Handler mHandler = new Handler();

    ViewGroup mParentView; // 父控件（影响padding值）

    float mToX; // 水平执行的距离
    float mToY; // 垂直执行的距离
    int mPadding; // 与屏幕的间距
    int mCount; // 动画执行计数

    boolean isStop;

    /**
     * Repeat interval after the timer's first run; it is read on each repost, so
     * setMarqueeInterval takes effect from the next one.
     */
    int mDelay = 5 * 60 * 1000; // 5分钟

    PlayerMarqueeListener mMarqueeListener;

    public PlayerMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public PlayerMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMarqueeListener(PlayerMarqueeListener playerMarqueeListener) {
        this.mMarqueeListener = playerMarqueeListener;
    }

    public void setMarqueeInterval(int millisecond) {
        this.mDelay = millisecond;
    }

    /**
     * The first run comes after one minute; mTimerRunnable then reschedules itself.
     */
    public void startTimer() {
        isStop = false;
        mHandler.postDelayed(mTimerRunnable, 1 * 60 * 1000); // 第一次1分钟之后执行
    }

    public void stop() {
        mCount = 0;
        isStop = true;
        mHandler.removeCallbacks(mTimerRunnable);
    }

    /**
     * Works in whole seconds: 60000 ms gives 60 and runs, 300000 gives 300 and runs (300 % 300 ==
     * 0), 120000 gives 120 and does not, and 0 never runs.
     */
    public void setCurrentPlayPosition(int millisecond) {
        int second = millisecond / 1000;
        if (second > 0 && (second == 60 || (second % (5 * 60) == 0))) {
            isStop = false;
            executeAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Converts 50 dp to pixels with rounding: density 3.0 gives 150.5, truncated to 150.
     */
    private void init() {
        float scale = getResources().getDisplayMetrics().density;
        mPadding = (int) (50 * scale + 0.5);
    }

    private void executeAnimation() {
        if (mMarqueeListener != null) {
            mMarqueeListener.onStart();
        }

        // The parent must be a ViewGroup; changing its padding is what moves this view.
        mParentView = (ViewGroup) getParent();

        // mCount 0 gives top, 1 centre, 2 bottom and 3 top again.
        final int positionType = mCount % POSITION_COUNT;
        final int parentWidth = mParentView.getWidth();
        final int parentHeight = mParentView.getHeight();
        switch (positionType) {
            case POSITION_TYPE_TOP:
                mToY = mPadding;
                break;
            case POSITION_TYPE_CENTER:
                mToY = (parentHeight - getHeight()) / 2;
                break;
            case POSITION_TYPE_BOTTOM:
                mToY = parentHeight - getHeight() - mPadding;
        }
        mCount++;

        mToX = 0;
        mParentView.setPadding((int) mToX, (int) mToY, 0, 0);

        setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                int MAX = 100;
                // Splits the parent width into about 100 steps: width 1080 gives ceil(10.8)=11, so
                // 99 steps of 30 ms, roughly 3 s, ending at 1089.
                int perPadding = (int) Math.ceil(parentWidth * 1.0 / MAX);

                // isStop lets stop end the loop early; the end callback still runs after the loop
                // exits.
                while (mToX < parentWidth && !isStop) {
                    mToX += perPadding;
                    mHandler.post(mMoveRunnable);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                mHandler.post(mCallBackRunnable);
            }
        }).start();
    }

    Runnable mTimerRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void run() {
            // Reposts before running, so the next run is timed from now whatever the animation's
            // length.
            mHandler.postDelayed(this, mDelay);

            executeAnimation();
        }
    };

    Runnable mCallBackRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);

            if (mMarqueeListener != null) {
                mMarqueeListener.onEnd();
            }
        }
    };
    Runnable mMoveRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void run() {
            mParentView.setPadding((int) mToX, (int) mToY, 0, 0);
        }
    };

    public interface PlayerMarqueeListener {

        void onStart();

        void onEnd();

    }
}
