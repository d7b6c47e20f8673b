/*
 * Turns touch gestures on a RelativeLayout into video-control callbacks: vertical drags on the
 * left or right half, horizontal drags, taps, double taps, long presses and finger-up. A touch
 * listener set in init feeds every event to a GestureDetector backed by the inner
 * VideoPlayerGestureControlListener. That listener forwards to the VideoGestureControlListener set
 * through setVideoGestureControlListener. Each drag gets one mode, chosen from its first scroll
 * step and kept until the next finger-down resets it. Callbacks are skipped while no listener is
 * set.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 视频手势
 */

public class VideoGestureControlView extends RelativeLayout {
    private static String TAG = "VideoGestureControlView";
    private static final int NONE = 0; //手指按下时重置为0
    private static final int VOLUME = 1; // 音量
    private static final int BRIGHTNESS = 2; // 亮度
    private static final int SLIDE_PROGRESS = 3; // 滑动进度


    /**
     * 手势控制
     */
    private GestureDetector gestureDetector;

    /**
     * 手势监听
     */
    private VideoPlayerGestureControlListener videoGestureControlListener;

    /**
     * 视频手势监听器
     */
    private VideoGestureControlListener controlListener;

    /**
     * 触摸模式
     */
    private int scrollMode = NONE;

    /**
     * 判定水平滑动的偏移阈值
     */
    private int offset = 3;
    private float videoViewX;
    private float videoVewY;

    /**
     * Callbacks this view sends. The scroll ones pass on the detector's events and per-step
     * distances unchanged.
     */
    public interface VideoGestureControlListener {


        /**
         * 在屏幕右侧上下滑动改变音量
         *
         * @param e1        按下手指
         * @param e2        移动手势滑动
         * @param distanceX X轴方向滑动距离
         * @param distanceY Y轴方向滑动距离
         */
        void changeVolume(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 在屏幕左侧上下滑动改变亮度
         *
         * @param e1        按下手指
         * @param e2        移动手势滑动
         * @param distanceX X轴方向滑动距离
         * @param distanceY Y轴方向滑动距离
         */
        void changeBrightness(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 水平滑动调整进度
         *
         * @param e1        按下手指
         * @param e2        移动手势滑动
         * @param distanceX X轴方向滑动距离
         * @param distanceY Y轴方向滑动距离
         */
        void slideProgress(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 长时间按住屏幕
         *
         * @param isLeft 是否是左屏
         */
        void onLongPress(boolean isLeft);

        /**
         * 手指抬起
         */
        void scrollUp();

        /**
         * 单击
         * @param e 单击事件
         */
        void singleClick(MotionEvent e);

        /**
         * 触摸手势
         *
         * @param event 手势
         */
        void onDown(MotionEvent event);

        /**
         * 双击
         */
        void onDoubleTap();


    }


    /**
     * 设置手势监听器
     *
     * @param videoGestureControlListener 视频手势监听器
     */
    public void setVideoGestureControlListener(VideoGestureControlListener videoGestureControlListener) {
        // The listener is read at each event, so it can be set or replaced at any time; null turns
        // all callbacks off.
        this.controlListener = videoGestureControlListener;
    }

    private void init(Context context) {
        videoGestureControlListener = new VideoPlayerGestureControlListener();
        gestureDetector = new GestureDetector(context, videoGestureControlListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP is checked before the detector sees the event, so scrollUp fires when
                // any gesture ends, including drags, for which the detector has no finger-up
                // callback.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (controlListener != null) {
                        controlListener.scrollUp();
                    }
                }
                // The detector's result becomes onTouch's result. Because onDown returns true, the
                // down event is consumed and the rest of the gesture reaches this view.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * 此视图播放位置
     *
     * @param videoViewX 视频ViewX
     * @param videoVewY 视频ViewY
     */
    public void setVideoViewPosition(float videoViewX, float videoVewY) {
        this.videoViewX = videoViewX;
        this.videoVewY = videoVewY;
    }


    private class VideoPlayerGestureControlListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Resetting here makes every new gesture choose its mode afresh on its first scroll
            // step.
            scrollMode = NONE;
            if (controlListener != null) {
                controlListener.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (controlListener != null) {
                controlListener.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            switch (scrollMode) {
                case NONE:

                    // The first scroll step after a down only picks the mode and is not passed on.
                    // For example, distanceX 10 and distanceY 4 give 10 - 4 = 6 > 3, so the drag
                    // becomes SLIDE_PROGRESS. Values 5 and 3 give 2, which falls to the vertical
                    // branch.
                    float velocityXTemp = Math.abs(distanceX);
                    float velocityYTemp = Math.abs(distanceY);
                    if (velocityXTemp - velocityYTemp > offset) {
                        //水平滑动，调整进度
                        scrollMode = SLIDE_PROGRESS;
                    } else {
                        //竖直滑动，调整音量或者亮度
                        if (e1.getX() < getWidth() / 2) {
                            // The side is taken from where the drag started (e1), against the
                            // integer half width. On a 1081-pixel-wide view, an x below 540 means
                            // brightness and 540 or more means volume.
                            scrollMode = BRIGHTNESS;
                        } else {
                            scrollMode = VOLUME;
                        }
                    }
                    break;

                // Later steps of the same drag go only to the callback for the chosen mode, even
                // if the finger changes direction.
                case VOLUME:
                    if (controlListener != null) {
                        controlListener.changeVolume(e1, e2, distanceX, distanceY);
                    }
                    break;

                case BRIGHTNESS:
                    if (controlListener != null) {
                        controlListener.changeBrightness(e1, e2, distanceX, distanceY);
                    }
                    break;
                case SLIDE_PROGRESS:
                    if (controlListener != null) {
                        controlListener.slideProgress(e1, e2, distanceX, distanceY);
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (controlListener != null){
                // A plain tap also meets the ACTION_UP check in onTouch, so scrollUp can be called
                // twice for one tap.
                controlListener.scrollUp();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the same half-width split as the drag modes, measured at the press point.
            boolean isLeft = e.getX() < getWidth() / 2;
            if (controlListener != null) {
                controlListener.onLongPress(isLeft);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (controlListener != null) {
                controlListener.singleClick(e);
            }
            return true;
        }
    }

    /**
     * Every constructor ends in init, so gesture handling is active however the view is created.
     */
    public VideoGestureControlView(Context context) {
        super(context);
        init(context);
    }

    public VideoGestureControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoGestureControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


}
