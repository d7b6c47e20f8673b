/*
 * Places a SurfaceView held in a FrameLayout as a small video window in a bottom corner of a
 * caller-supplied active region, and lets the user move, hide or enlarge it by touch.
 * initVideoRegion must run before showVideoView or any gesture, because calcVideoDisplayRegion and
 * the fling handler read the two regions and the display ratio. Touches go to a GestureDetector
 * whose listener flings the window between the bottom-left and bottom-right corners, or off screen
 * in live lessons, and toggles full screen on a single tap. Moves animate the layout margins, and
 * a shared animation listener then reports a corner slide or a swipe-out to the registered
 * LivePlayerVideoMotionListener. The orientation, corner, visibility and full-screen flags are
 * shared state that every layout calculation reads.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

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

    // the camera view left-top coordinate
    private int viewX = 0;
    private int viewY = 0;
    /**
     * Last size applied by resizeVideoView; the fling handler uses viewWidth both to place the
     * window flush with a right edge and to push it fully past either edge.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * True while the window is meant to be on screen; onAnimationEnd reads it to tell a corner
     * slide (still true) from a swipe-out (set false before the animation starts).
     */
    private boolean visibility = false;

    /**
     * While true, flings are ignored and calcVideoDisplayRegion returns the whole active region.
     */
    private boolean fullScreen = false;

    private SurfaceView surfaceView = null;

    private GestureDetector gestureDetector = null;

    /**
     * Fraction of the active region's size used for the corner window, for example 0.3 gives a
     * window about 30% of the region's height.
     */
    private double videoDisplayRatio = 0f;

    private Rect portraitVideoActiveRegion;
    private Rect landscapeVideoActiveRegion;


    // 当前屏幕方向
    private int currentOrientation = 0;

    //当前播放窗口
    private int currentVideoPosition;

    private Context context = null;
    private LivePlayerVideoMotionListener actionListener = null;
    private Animation.AnimationListener animationListener = null;

    /**
     * Set by onFling just before an off-screen animation so onAnimationEnd can report which edge
     * was used; reset to kSwipeOutNone at the start of every fling.
     */
    private int swipeOutDirection = kSwipeOutNone;

    private boolean isSingleClassRoom = false;

    // 是否是直播
    private boolean isLiveLesson = false;

    /**
     * Must be called before showVideoView or any gesture; the rectangles are stored as given and
     * read on every later layout calculation.
     */
    public void initVideoRegion(Rect portVideoActiveRegion, Rect landVideoActiveRegion, double ratio) {
        this.portraitVideoActiveRegion = portVideoActiveRegion;
        this.landscapeVideoActiveRegion = landVideoActiveRegion;
        this.videoDisplayRatio = ratio;
    }

    public interface LivePlayerVideoMotionListener {
        /**
         * 视频滑动到角落后回调
         */
        void onVideoSlide();

        // 滑出屏幕时回调，1 - 右，0 - 左
        void onVideoSwipeOut(int swipeOutDirection);

        /**
         * Called after a single tap has resized the window, with the full-screen state it has just
         * switched to.
         */
        void onVideoShrinkComplete(boolean isFullScreen);
    }

    @SuppressWarnings("unused")
    public interface VideoViewRenderListener {
        // surfaceview大小发生变化时回调
        void onViewSizeChanged(View view, int width, int height);

    }

    public LivePlayerVideoView(Context context, SurfaceView surfaceView, boolean isLiveLesson) {
        // surface view
        this.context = context;
        this.surfaceView = surfaceView;
        this.isLiveLesson = isLiveLesson;
        // Starts in kCornerPositionRightBottom, the default corner.
        currentVideoPosition = 4;
        if (this.surfaceView != null) {
            this.surfaceView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AVLogger.i(getClass().getName(), "onTouch-----" + getActionName(event.getAction()));
                    // Every touch is consumed here so the detector sees whole gesture sequences;
                    // the detector is created just below, which is in time because no touch can
                    // arrive while the constructor is running.
                    LivePlayerVideoView.this.gestureDetector.onTouchEvent(event);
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
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AVLogger.d(TAG, "onAnimationEnd");
                if (LivePlayerVideoView.this.surfaceView != null) {
                    // Clears the finished animation; the view keeps its place because
                    // MyTranslateAnimation moved the real layout margins, not a drawing transform.
                    LivePlayerVideoView.this.surfaceView.clearAnimation();
                }

                if (visibility) {
                    // 滑动摄像头到角落时的处理
                    if (actionListener != null) {
                        actionListener.onVideoSlide();
                    }
                } else {
                    // 滑动摄像头移出屏幕时的回调
                    if (swipeOutDirection != kSwipeOutNone && actionListener != null) {
                        // Maps the internal direction codes to the listener's convention:
                        // kSwipeOutRight becomes 1 and kSwipeOutLeft becomes 0.
                        actionListener.onVideoSwipeOut(swipeOutDirection == kSwipeOutRight ? 1 : 0);
                    }
                }
            }
        };
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AVLogger.i(MyOnGestureListener.class.getName(), "onFling-----" + getActionName(e2.getAction()) + ",(" + e1.getX() + "," + e1.getY() + ") ,(" + e2.getX() + "," + e2.getY() + ")");
            if (fullScreen) {
                // 全屏下，不需要处理
                return false;
            }
            int toX;
            // Cleared first so a corner move never ends with a stale swipe-out report.
            swipeOutDirection = kSwipeOutNone;

            // Leftward fling: the finger must travel more than kMinFlingX (80) pixels, e.g. from
            // x=500 to x=380 is 120 and qualifies. Because kMinVelocityX is 0, any nonzero
            // horizontal speed passes. The left and right tests cannot both hold for one fling.
            if (e1.getX() - e2.getX() > kMinFlingX
                    && Math.abs(velocityX) > kMinVelocityX) {
                AVLogger.d(TAG, "Fling to left");
                // Fling left
                if (currentVideoPosition == kCornerPositionLeftBottom) {
                    if (isLiveLesson) {
                        //移除屏幕,左--1
                        swipeOutDirection = kSwipeOutLeft;
                        visibility = false;
                        // A target left margin of -viewWidth puts the window's right edge at x=0,
                        // fully off the left side; the corner stays recorded as bottom-left so the
                        // window returns there when shown again.
                        animationMoveVideo(-viewWidth, visibility);
                    }

                } else {
                    //左下角
                    toX = currentOrientation == kViewLandscape ? landscapeVideoActiveRegion.left : portraitVideoActiveRegion.left;
                    animationMoveVideo(toX, true);
                    // The corner is recorded as soon as the animation starts, not when it ends, so
                    // a second fling during the move is judged against the new corner.
                    currentVideoPosition = kCornerPositionLeftBottom;
                }
            }

            if (e2.getX() - e1.getX() > kMinFlingX
                    && Math.abs(velocityX) > kMinVelocityX) {
                AVLogger.d(MyOnGestureListener.class.getName(), "Fling to right");
                // Fling right
                if (currentVideoPosition == kCornerPositionRightBottom) {
                    if (isLiveLesson) {
                        //移除屏幕,右--2
                        swipeOutDirection = kSwipeOutRight;
                        visibility = false;
                        // A left margin of right + viewWidth leaves the window a full width beyond
                        // the region's right edge; landscape uses the landscape region instead.
                        toX = portraitVideoActiveRegion.right + viewWidth;
                        if (currentOrientation == kViewLandscape) {
                            toX = landscapeVideoActiveRegion.right + viewWidth;
                        }
                        animationMoveVideo(toX, visibility);
                    }
                } else {
                    //右下角
                    toX = portraitVideoActiveRegion.right - viewWidth;
                    if (currentOrientation == kViewLandscape) {
                        toX = landscapeVideoActiveRegion.right - viewWidth;
                    }
                    animationMoveVideo(toX, true);
                    currentVideoPosition = kCornerPositionRightBottom;
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AVLogger.i(MyOnGestureListener.class.getName(), "onSingleTapConfirmed-----" + getActionName(e.getAction()));
            // The flag is flipped before scaleVideoView because calcVideoDisplayRegion reads
            // fullScreen to pick the new size.
            if (!fullScreen) {
                fullScreen = true;
                scaleVideoView(true);
            } else {
                fullScreen = false;
                scaleVideoView(false);
            }
            return false;
        }
    }

    /**
     * Returns an empty string for any action other than down, move or up; used only in log
     * messages.
     */
    private String getActionName(int action) {
        String actionName = "";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            default:
                break;
        }
        return actionName;
    }

    /**
     * Computes the window rectangle from isSingleClassRoom, orientation, fullScreen and the
     * corner. It returns null when currentOrientation is neither kViewPortrait nor kViewLandscape,
     * or, in portrait, when the corner is neither bottom-left nor bottom-right.
     */
    private Rect calcVideoDisplayRegion() {
        Rect videoDisplayRegion = null;

        if (isSingleClassRoom) {
            //  单人课堂使用竖屏区域
            videoDisplayRegion = portraitVideoActiveRegion;
        } else {
            if (currentOrientation == kViewPortrait) {
                if (fullScreen) {
                    videoDisplayRegion = portraitVideoActiveRegion;
                } else {
                    // 竖屏非全屏,视频显示的位置是左下角或者右下角
                    int videoWidth = ((int) Math.rint(portraitVideoActiveRegion.width() * videoDisplayRatio)) & 0xfffffffe;
                    int videoHeight = (int) Math.rint(portraitVideoActiveRegion.height() * videoDisplayRatio) & 0xfffffffe;

                    if (currentVideoPosition == kCornerPositionLeftBottom) {
                        videoDisplayRegion = new Rect(portraitVideoActiveRegion.left, portraitVideoActiveRegion.bottom - videoHeight, portraitVideoActiveRegion.left + videoWidth, portraitVideoActiveRegion.bottom);
                    } else if (currentVideoPosition == kCornerPositionRightBottom) {
                        videoDisplayRegion = new Rect(portraitVideoActiveRegion.right - videoWidth, portraitVideoActiveRegion.bottom - videoHeight, portraitVideoActiveRegion.right, portraitVideoActiveRegion.bottom);
                    }
                }
            } else if (currentOrientation == kViewLandscape) {
                // 横屏时
                int videoWidth = 0, videoHeight = 0;

                if (context instanceof Activity) {
                    AVLogger.d("rtcplayer", "DecorView width = " + ((Activity) context).getWindow().getDecorView().getWidth() +
                            ", height = " + ((Activity) context).getWindow().getDecorView().getHeight());
                }


                if (fullScreen) {
                    videoDisplayRegion = landscapeVideoActiveRegion;
                } else {

                    // Landscape derives only the height from the ratio, truncating, and builds a
                    // 4:3 width from it; e.g. a height of 1080 at ratio 0.25 gives 270 high and
                    // 360 wide.
                    videoHeight = (int) (landscapeVideoActiveRegion.height() * videoDisplayRatio);
                    // 4:3 宽高比
                    videoWidth = (int) (videoHeight * (double) (4f / 3f));

                    if (currentVideoPosition == kCornerPositionLeftBottom) {
                        videoDisplayRegion = new Rect(landscapeVideoActiveRegion.left, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.left + videoWidth, landscapeVideoActiveRegion.bottom);
                    } else if (currentVideoPosition == kCornerPositionRightBottom) {
                        videoDisplayRegion = new Rect(landscapeVideoActiveRegion.right - videoWidth, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.right, landscapeVideoActiveRegion.bottom);
                    }
                    AVLogger.d("rtcplayer", "calcVideoDisplayRegion videoWidth = " + videoWidth
                            + ", videoHeight = " + videoHeight + ", displayRegion = [" + videoDisplayRegion.left + "," + videoDisplayRegion.top + ","
                            + videoDisplayRegion.right + "," + videoDisplayRegion.bottom + "]");
                }
            }
        }
        return videoDisplayRegion;
    }

    /**
     * True only for a rectangle with positive width and height.
     */
    private boolean isValidRegion(Rect videoDisplayRegion) {
        return videoDisplayRegion.width() > 0
                && videoDisplayRegion.height() > 0;
    }

    public void onOrientationChanged(int newOrientation) {
        currentOrientation = newOrientation;
        // A hidden window is not resized here; showVideoView computes its position for the new
        // orientation when it is next shown.
        if (visibility) {
            Rect videoDisplayRegion = calcVideoDisplayRegion();
            resizeVideoView(videoDisplayRegion.left,
                    videoDisplayRegion.top,
                    videoDisplayRegion.width(),
                    videoDisplayRegion.height());
        }
    }

    /**
     * 显示视频窗口
     *
     */
    public void showVideoView() {
        AVLogger.d(TAG, "showVideoView, visibility = " + visibility);
        // Does nothing when already shown, so repeated calls do not reset the window's position.
        if (visibility) {
            return;
        }

        Rect videoDisplayRegion = calcVideoDisplayRegion();
        if (videoDisplayRegion == null) {
            AVLogger.e(LivePlayerVideoView.class.getName(), "showViewView, calcVideoDisplayRegion got null");
            return;
        }

        AVLogger.d(TAG, "showVideoView, videoDisplayRegion : [" + videoDisplayRegion.left + "," +
                videoDisplayRegion.top + "," + videoDisplayRegion.right + ","
                + videoDisplayRegion.bottom + "]");
        // The window is sized and placed before it becomes visible, so it first appears at its
        // final position.
        resizeVideoView(videoDisplayRegion.left,
                videoDisplayRegion.top,
                videoDisplayRegion.width(),
                videoDisplayRegion.height());
        surfaceView.setVisibility(View.VISIBLE);
        visibility = true;
    }

    public void hideVideoView() {
        if (!visibility) {
            return;
        }
        // GONE removes the view from layout; the corner and full-screen state are kept for the
        // next showVideoView.
        surfaceView.setVisibility(View.GONE);
        swipeOutDirection = kSwipeOutNone;
        visibility = false;
    }

    public void resizeVideoView(int x, int y, int width, int height) {
        AVLogger.d(TAG, "resizeVideoView, x=" + x + ",y=" + y + ",width="
                + width + ",height=" + height);
        // Stores the geometry for the fling calculations before applying it; the view's layout
        // params must be FrameLayout.LayoutParams or the cast below fails.
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;

        if (this.surfaceView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            params.leftMargin = x;
            params.topMargin = y;
            params.width = width;
            params.height = height;
            surfaceView.setLayoutParams(params);
        }
    }

    public boolean isVisible() {
        return visibility;
    }


    public boolean isFullScreen() {
        return fullScreen;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSwipeOutListener(LivePlayerVideoMotionListener listener) {
        this.actionListener = listener;
    }

    public void onDestroy() {
        // resizeVideoView and onAnimationEnd skip a null view, while showVideoView, hideVideoView,
        // setSingleClassRoom and animationMoveVideo dereference it directly.
        surfaceView = null;
    }

    public void setSingleClassRoom(boolean isSingleClassRoom) {
        this.isSingleClassRoom = isSingleClassRoom;
        if (isSingleClassRoom) {
            // Dropping the touch listener disables all flings and taps; calcVideoDisplayRegion
            // then always uses the portrait region.
            surfaceView.setOnTouchListener(null);
        }
    }

    /**
     * Moves a view by rewriting its FrameLayout margins on each frame, linearly over 300 ms, and
     * can hide the view when the move ends. The start position is read from the margins when the
     * animation is built.
     */
    private class MyTranslateAnimation extends Animation {

        private View view;
        private int toX;
        private int toY;
        private int fromX;
        private int fromY;
        private final int interval = 300;
        private boolean visibleAfterAnimation = true;

        public MyTranslateAnimation(View aView, int newX, int newY, boolean aVisible) {
            super();

            view = aView;
            toX = newX;
            toY = newY;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            fromX = params.leftMargin;
            fromY = params.topMargin;
            visibleAfterAnimation = aVisible;

            setInterpolator(new LinearInterpolator());
            setDuration(interval);
            setFillEnabled(true);
            setFillAfter(true);
            AVLogger.d("MyTranslateAnimation", "MyTranslateAnimation from [ " + fromX + "," + fromY + "," +
                    params.width + "," + params.height + "],to[ " + newX + "," + newY + ","
                    + params.width + "," + params.height + "]");
        }

        @Override
        public boolean willChangeBounds() {
            // False because the animation changes layout margins rather than applying a transform
            // matrix, so it never alters the view's bounds itself.
            return false;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            AVLogger.d("MyTranslateAnimation", "applyTransformation interpolatedTime = " + interpolatedTime);
            int curX = 0, curY = 0;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

            // The final frame snaps to the exact target, because the truncating int math for
            // earlier frames can fall short; e.g. from 0 to 700 at time 0.5 gives 350.
            if (interpolatedTime == 1) {
                curX = toX;
                curY = toY;
            } else {
                curX = (int) (fromX + (toX - fromX) * interpolatedTime);
                curY = (int) (fromY + (toY - fromY) * interpolatedTime);
            }

            // A new layout is requested only when the whole-pixel position has changed, since many
            // frames of a short move round to the same value.
            if (curX != params.leftMargin || curY != params.topMargin) {
                AVLogger.d("MyTranslateAnimation", "applyTransformation new [" + curX + "," + curY + "]");
                params.leftMargin = curX;
                params.topMargin = curY;
                view.setLayoutParams(params);
            }
            // Hiding happens inside the final frame, before onAnimationEnd runs and reports the
            // swipe-out.
            if (interpolatedTime == 1 && !visibleAfterAnimation) {
                // hide。
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    private void animationMoveVideo(int toX, boolean visible) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // The current top margin is passed as the target Y, so every fling animation moves the
        // window horizontally only.
        MyTranslateAnimation animation = new MyTranslateAnimation(surfaceView, toX, params.topMargin, visible);
        animation.setAnimationListener(animationListener);

        surfaceView.startAnimation(animation);
    }


    private void scaleVideoView(boolean toFullScreen) {
        Rect scaleRegion = calcVideoDisplayRegion();
        // The result of calcVideoDisplayRegion is used without a null check, so it relies on an
        // orientation of kViewPortrait or kViewLandscape.
        resizeVideoView(scaleRegion.left, scaleRegion.top, scaleRegion.width(), scaleRegion.height());
        if (actionListener != null) {
            actionListener.onVideoShrinkComplete(toFullScreen);
        }
    }


    // 显示的屏幕的orientation
    public static final int kViewPortrait = 0;
    /**
     * Orientation codes passed to onOrientationChanged; any other value leaves
     * calcVideoDisplayRegion without a region.
     */
    public static final int kViewLandscape = 1;

    // view defines
    private static final int kMinFlingY = 50;
    /**
     * Minimum horizontal travel in pixels for a fling to count.
     */
    private static final int kMinFlingX = 80;
    private static final int kMinVelocityX = 0;
    private static final int kMinVelocityY = 0;

    // 角落位置, 默认画面的位置是右下角
    private static final int kCornerPositionNone = 0;
    private static final int kCornerPositionLeftTop = 0x1;
    private static final int kCornerPositionRightTop = 0x2;
    /**
     * Only the two bottom corners are ever assigned to currentVideoPosition; the fling handler
     * switches between them.
     */
    private static final int kCornerPositionLeftBottom = 0x3;
    private static final int kCornerPositionRightBottom = 0x4;

    // 滑出屏幕方向
    private static final int kSwipeOutNone = 0;
    private static final int kSwipeOutLeft = 0x1;
    /**
     * Internal swipe-out codes; onAnimationEnd maps them to 1 for right and 0 for left.
     */
    private static final int kSwipeOutRight = 0x2;
}
