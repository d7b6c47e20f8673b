/*
 * Places a SurfaceView as a small floating video window inside a FrameLayout and lets the user
 * move, hide or enlarge it by touch. initVideoRegion supplies the portrait and landscape active
 * regions and a size ratio, and it must be called before the view is shown, flung or tapped,
 * because those paths read the regions. calcVideoDisplayRegion turns orientation, corner and
 * full-screen state into a rectangle, and resizeVideoView applies that rectangle as layout margins
 * and size. Touches go to a GestureDetector: a fling animates the window between the bottom
 * corners or slides it off-screen, and a single tap toggles full screen. The listener is told when
 * a slide, swipe-out or resize finishes.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class LivePlayerVideoView {
    private static final String TAG = "LivePlayerVideoView";

    public static final int kViewPortrait = 0;
    public static final int kViewLandscape = 1;

    private static final int kCornerPositionNone = 0;
    private static final int kCornerPositionLeftTop = 1;
    private static final int kCornerPositionRightTop = 2;
    private static final int kCornerPositionLeftBottom = 3;
    private static final int kCornerPositionRightBottom = 4;

    private static final int kSwipeOutNone = 0;
    private static final int kSwipeOutLeft = 1;
    private static final int kSwipeOutRight = 2;

    /**
     * Horizontal travel in pixels that a fling must exceed; the Y threshold and both velocity
     * minimums are zero or unused, so in practice only horizontal distance gates a fling.
     */
    private static final int kMinFlingX = 80; // 最小的滑动距离（横坐标方向）
    private static final int kMinFlingY = 50; // 最小的滑动距离（纵坐标方向）

    private static final int kMinVelocityX = 0; // 最小的滑动速度（横坐标方向）,单位为 pixel/s
    private static final int kMinVelocityY = 0; // 最小的滑动速度（纵坐标方向）,单位为 pixel/s


    public interface VideoViewRenderListener {
        void onViewSizeChanged(int state, int timeStamp);
    }

    public interface LivePlayerVideoMotionListener {
        void onVideoSwipeOut(int direction);
        void onVideoSlide();
        void onVideoShrinkComplete(boolean isNowFullscreen);
    }


    private int viewX = 0;
    private int viewY = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Whether the window counts as shown; a swipe-out sets it false as the animation starts, not
     * when it ends.
     */
    private boolean visibility = false;
    private boolean fullScreen = false;
    private SurfaceView surfaceView = null;
    private GestureDetector gestureDetector = null;
    /**
     * Fraction of the active region the small window takes, e.g. 0.3 gives a window about 30% of
     * the region's width and height in portrait.
     */
    private double videoDisplayRatio = 0;
    private Rect portraitVideoActiveRegion;
    private Rect landscapeVideoActiveRegion;
    private int currentOrientation = kViewPortrait;
    private Context context = null;
    private LivePlayerVideoMotionListener actionListener = null;
    private Animation.AnimationListener animationListener = null;

    /**
     * Only ever set to the left-bottom or right-bottom corner here; calcVideoDisplayRegion builds
     * a rectangle only for these two.
     */
    private int currentVideoPosition;
    /**
     * Set when a fling starts a swipe-out and read in onAnimationEnd to decide which direction to
     * report.
     */
    private int swipeOutDirection = kSwipeOutNone;

    private boolean isSingleClassRoom = false;
    private boolean isLiveLesson = false;   // 直播课时左右滑可隐藏小视频


    /**
     * In a single classroom the touch listener is removed, so no fling or tap is handled, and
     * calcVideoDisplayRegion always uses the whole portrait region.
     */
    public void setSingleClassRoom(boolean isSingleClassRoom) {
        this.isSingleClassRoom = isSingleClassRoom;
        if (this.isSingleClassRoom) {
            surfaceView.setOnTouchListener(null);
        }
    }


    /**
     * Registers a touch listener on the view, when one is given, and builds the gesture detector
     * and the shared animation listener that every move animation reports to.
     */
    public LivePlayerVideoView(Context context, SurfaceView view, boolean isLiveLesson) {
        this.context = context;
        this.surfaceView = view;
        this.isLiveLesson = isLiveLesson;

        // 如果不移动位置，那么默认就是视频流右下角
        this.currentVideoPosition = kCornerPositionRightBottom;

        if (this.surfaceView != null) {
            this.surfaceView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    AVLogger.i(getClass().getName(), "onTouch-----" + getActionName(action));

                    // Every event is passed on and true is returned so the view keeps receiving
                    // the move and up events the detector needs to recognise flings and taps;
                    // gestureDetector is read at event time, so assigning it below is enough.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        gestureDetector = new GestureDetector(context, new MyOnGestureListener());

        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AVLogger.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AVLogger.d(TAG, "onAnimationEnd");

                if (surfaceView != null) {
                    surfaceView.clearAnimation();
                }

                if (!visibility) {
                    // 视频小窗被缩进去了
                    if (swipeOutDirection != kSwipeOutNone && actionListener != null) {
                        // Reports 1 (kViewLandscape) for a swipe to the right and 0
                        // (kViewPortrait) for a swipe to the left.
                        actionListener.onVideoSwipeOut(swipeOutDirection == kSwipeOutRight ? kViewLandscape : kViewPortrait);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onVideoSlide();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }


    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int action = e2.getAction();
            AVLogger.i(getClass().getName(), "onFling-----" + getActionName(action) + ",(" + e1.getX() + "," + e1.getY() + ") ,(" + e2.getX() + "," + e2.getY() + ")");

            if (!fullScreen) {    // 放大的情况不给拖动
                swipeOutDirection = kSwipeOutNone;

                //  左滑
                if ((e1.getX() - e2.getX()) > kMinFlingX && (Math.abs(velocityX) > kMinVelocityX)) {

                    AVLogger.d(TAG, "Fling to left");


                    if (currentVideoPosition == kCornerPositionLeftBottom) {
                        if (isLiveLesson) {
                            swipeOutDirection = kSwipeOutLeft;
                            visibility = false;
                            // Targets a left margin of minus the window width, so the window ends
                            // entirely past the parent's left edge and is then set GONE.
                            animationMoveVideo(-viewWidth, false);
                        }

                    } else {
                        int toX = (currentOrientation == kViewLandscape) ? landscapeVideoActiveRegion.left : portraitVideoActiveRegion.left;
                        animationMoveVideo(toX, true);

                        currentVideoPosition = kCornerPositionLeftBottom;
                    }

                }


                //  右滑
                if ((e2.getX() - e1.getX()) > kMinFlingX && (Math.abs(velocityX) > kMinVelocityX)) {

                    AVLogger.d(getClass().getName(), "Fling to right");

                    if (currentVideoPosition == kCornerPositionRightBottom) {
                        if (isLiveLesson) {
                            swipeOutDirection = kSwipeOutRight;
                            visibility = false;
                            // Moves the left edge one window width past the region's right edge,
                            // so the window leaves the visible region completely.
                            int toX = portraitVideoActiveRegion.right + viewWidth;
                            if (currentOrientation == kViewLandscape) { // 当前是横屏
                                toX = landscapeVideoActiveRegion.right + viewWidth;
                            }
                            animationMoveVideo(toX, false);
                        }

                    } else {
                        // Puts the window's right edge on the region's right edge; e.g. region
                        // right 750 and width 224 gives a left margin of 526.
                        int toX = (currentOrientation == kViewLandscape) ? landscapeVideoActiveRegion.right - viewWidth : portraitVideoActiveRegion.right - viewWidth;
                        animationMoveVideo(toX, true);

                        currentVideoPosition = kCornerPositionRightBottom;
                    }

                }
            }


            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int action = e.getAction();
            AVLogger.i(getClass().getName(), "onSingleTapConfirmed-----" + getActionName(action));

            // 单击屏可以放大缩小
            if (!fullScreen) {
                fullScreen = true;
                scaleVideoView(true);

            } else {
                fullScreen = false;
                scaleVideoView(false);
            }

            return false;
        }
    };

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }


    public void onDestroy() {
        surfaceView = null;
    }

    public boolean isVisible() {
        return visibility;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setSwipeOutListener(LivePlayerVideoMotionListener listener) {
        actionListener = listener;
    }

    /**
     * While hidden, only the orientation is stored; showVideoView uses it later when it computes
     * the region.
     */
    public void onOrientationChanged(int orientation) {
        currentOrientation = orientation;
        if (!visibility) {
            return;
        }
        Rect videoViewRect = calcVideoDisplayRegion();
        resizeVideoView(videoViewRect.left, videoViewRect.top, videoViewRect.width(), videoViewRect.height());
    }


    /**
     * Stores the geometry, which the fling code reads through viewWidth, and applies it as
     * FrameLayout margins and size; the cast assumes the view's parent is a FrameLayout.
     */
    public void resizeVideoView(int x, int y, int w, int h) {
        AVLogger.d(TAG, "resizeVideoView, x=" + x + ",y=" + y + ",width=" + w + ",height=" + h);

        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
        if (surfaceView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            params.leftMargin = x;
            params.topMargin = y;
            params.width = w;
            params.height = h;
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing when already visible; otherwise it lays the window out for the current
     * orientation and corner first and only then makes it VISIBLE.
     */
    public void showVideoView() {
        AVLogger.d(TAG, "showVideoView, visibility = " + visibility);
        if (!visibility) {
            Rect videoViewRect = calcVideoDisplayRegion();
            if (videoViewRect == null) {
                AVLogger.e(getClass().getName(), "showViewView, calcVideoDisplayRegion got null");
                return;
            }

            AVLogger.d(TAG, "showVideoView, videoDisplayRegion : [" + videoViewRect.left + "," + videoViewRect.top + "," + videoViewRect.right + "," + videoViewRect.bottom + "]");

            resizeVideoView(videoViewRect.left, videoViewRect.top, videoViewRect.width(), videoViewRect.height());

            surfaceView.setVisibility(View.VISIBLE);
            visibility = true;
        }
    }

    /**
     * Clearing the swipe direction keeps a later animation end from reporting an old swipe-out.
     */
    public void hideVideoView() {
        if (visibility) {
            surfaceView.setVisibility(View.GONE);
            swipeOutDirection = kSwipeOutNone;
            visibility = false;
        }
    }

    public void initVideoRegion(Rect portraitRegion, Rect landscapeRegion, double ratio) {
        portraitVideoActiveRegion = portraitRegion;
        landscapeVideoActiveRegion = landscapeRegion;
        videoDisplayRatio = ratio;

    }

    /**
     * Portrait small window: each side is the region side times the ratio, rounded and then forced
     * even by the shift pair. E.g. region (0,0,750,1000) and ratio 0.3 give width 225 rounded down
     * to 224 and height 300, so the right-bottom rectangle is (526,700,750,1000). Landscape small
     * window: height is truncated region height times ratio and width is 4/3 of it, e.g. height
     * 600 and ratio 0.25 give 150 by 200. In full screen the active region itself is returned.
     */
    private Rect calcVideoDisplayRegion() {
        Rect videoDisplayRegion = null;
        if (isSingleClassRoom) {

            videoDisplayRegion = portraitVideoActiveRegion;

        } else if (currentOrientation == kViewPortrait) { // 当前为竖屏

            if (fullScreen) {
                videoDisplayRegion = portraitVideoActiveRegion;

            } else {

                int videoWidth = (((int) Math.rint(portraitVideoActiveRegion.width() * videoDisplayRatio)) >> 1) << 1;
                int videoHeight = (((int) Math.rint(portraitVideoActiveRegion.height() * videoDisplayRatio)) >> 1) << 1;
                if (currentVideoPosition == kCornerPositionLeftBottom) {
                    videoDisplayRegion = new Rect(portraitVideoActiveRegion.left, portraitVideoActiveRegion.bottom - videoHeight, portraitVideoActiveRegion.left + videoWidth, portraitVideoActiveRegion.bottom);

                } else if (currentVideoPosition == kCornerPositionRightBottom) {
                    videoDisplayRegion = new Rect(portraitVideoActiveRegion.right - videoWidth, portraitVideoActiveRegion.bottom - videoHeight, portraitVideoActiveRegion.right, portraitVideoActiveRegion.bottom);
                }

            }


        } else if (currentOrientation == kViewLandscape) { // 当前为横屏
            // The cast needs the context to be an Activity; the decor size is only written to the
            // log.
            int decorViewWidth = ((Activity) context).getWindow().getDecorView().getWidth();
            int decorViewHeight = ((Activity) context).getWindow().getDecorView().getHeight();
            AVLogger.d("rtcplayer", "DecorView width = " + decorViewWidth + ", height = " + decorViewHeight);
            if (fullScreen) {
                videoDisplayRegion = landscapeVideoActiveRegion;

            } else {

                double videoRatio = 4 / 3f;
                int videoHeight = (int) (landscapeVideoActiveRegion.height() * videoDisplayRatio);

                int videoWidth = (int) (videoHeight * videoRatio);
                if (currentVideoPosition == kCornerPositionLeftBottom) {
                    videoDisplayRegion = new Rect(landscapeVideoActiveRegion.left, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.left + videoWidth, landscapeVideoActiveRegion.bottom);

                } else if (currentVideoPosition == kCornerPositionRightBottom) {
                    videoDisplayRegion = new Rect(landscapeVideoActiveRegion.right - videoWidth, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.right, landscapeVideoActiveRegion.bottom);

                }

                AVLogger.d("rtcplayer", "calcVideoDisplayRegion videoWidth = " + videoWidth + ", videoHeight = " + videoHeight + ", displayRegion = [" + videoDisplayRegion.left + "," + videoDisplayRegion.top + "," + videoDisplayRegion.right + "," + videoDisplayRegion.bottom + "]");
            }

        }

        return videoDisplayRegion;
    }

    /**
     * True only when the rectangle has positive width and height, so an empty or inverted
     * rectangle fails.
     */
    private boolean isValidRegion(Rect r) {
        return r.width() > 0 && r.height() > 0;
    }

    /**
     * Used only to build log text; actions other than down, up and move give an empty string.
     */
    private String getActionName(int action) {
        String name = "";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                name = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                name = "ACTION_UP";
                break;

            case MotionEvent.ACTION_MOVE:
                name = "ACTION_MOVE";
                break;
        }

        return name;
    }

    /**
     * Called after fullScreen has been flipped, so the rectangle matches the new state; the
     * listener gets that same new state.
     */
    private void scaleVideoView(boolean isNowFullscreen) {
        Rect videoViewRect = calcVideoDisplayRegion();
        resizeVideoView(videoViewRect.left, videoViewRect.top, videoViewRect.width(), videoViewRect.height());

        if (actionListener != null) {
            actionListener.onVideoShrinkComplete(isNowFullscreen);
        }
    }


    /**
     * Moves a view by rewriting its layout margins on each frame instead of using a transform
     * matrix, so the view's real position changes and later resizes and flings start from where it
     * ended.
     */
    private class MyTranslateAnimation extends Animation {

        private View view;
        private int toX;
        private int toY;
        private int fromX;
        private int fromY;
        /**
         * Duration in milliseconds, played with a linear interpolator.
         */
        private final int interval = 300;
        private boolean visibleAfterAnimation = true;   // 在动画执行完之后是否可见


        public MyTranslateAnimation(View view, int x, int y, boolean visibleAfterAnimation) {
            this.view = view;
            this.toX = x;
            this.toY = y;
            // The start position is captured once, when the animation is built, from the view's
            // current margins.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            fromX = params.leftMargin;
            fromY = params.topMargin;

            this.visibleAfterAnimation = visibleAfterAnimation;

            setInterpolator(new LinearInterpolator());

            setDuration(interval);
            setFillEnabled(true);
            setFillAfter(true);

            AVLogger.d("MyTranslateAnimation", "MyTranslateAnimation from [ " + fromX + "," + fromY + "," + params.width + "," + params.height + "],to[ " + toX + "," + toY + "," + params.width + "," + params.height + "]");

        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            AVLogger.d("MyTranslateAnimation", "applyTransformation interpolatedTime = " + interpolatedTime);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

            int newX, newY;
            // At the final frame the target is used exactly instead of the interpolated value,
            // which truncation could leave short of it; e.g. from 526 to 0 at time 0.5 gives 263.
            if (interpolatedTime == 1) {
                newX = toX;
                newY = toY;

            } else {
                newX = (int) (fromX + (toX - fromX) * interpolatedTime);
                newY = (int) (fromY + (toY - fromY) * interpolatedTime);
            }


            // Layout is requested only when the margins actually change, which avoids a relayout
            // on frames where truncation gives the same pixel.
            if (newX != params.leftMargin || newY != params.topMargin) {
                AVLogger.d("MyTranslateAnimation", "applyTransformation new [" + newX + "," + newY + "]");

                params.leftMargin = newX;
                params.topMargin = newY;
                view.setLayoutParams(params);

            }

            // Used for swipe-out, where the window ends off-screen and is then removed from
            // layout.
            if (interpolatedTime == 1 && !visibleAfterAnimation) {
                view.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }


    /**
     * Only the horizontal position is animated; the window keeps its current top margin.
     */
    private void animationMoveVideo(int toX, boolean visibleAfterAnimation) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        MyTranslateAnimation animation = new MyTranslateAnimation(surfaceView, toX, params.topMargin, visibleAfterAnimation);
        animation.setAnimationListener(animationListener);
        surfaceView.startAnimation(animation);

    }


}
