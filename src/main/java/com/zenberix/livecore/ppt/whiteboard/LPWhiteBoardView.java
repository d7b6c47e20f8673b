/*
 * Implements a paged whiteboard on a SurfaceView: each page shows a background image with a layer
 * of drawn shapes, and the user can pan, pinch-zoom, swipe between pages, draw shapes and tap to
 * erase them. Three handlers share the work. DrawHandler, on its own thread, repaints the surface
 * on demand and re-posts itself every 150 ms. TouchDrawHandler, on a second thread, turns touch
 * points into shapes and steps the page-flip animations. UIHandler, on the main looper, creates
 * PageItems lazily, loads backgrounds through Picasso and fires page callbacks. All three read and
 * write mPageItems, mPageIndex and mCurrentPoint. Threads start in surfaceCreated and stop in
 * release(), and nothing is painted until resume() is called and surfaceChanged has supplied a
 * size; the static isAnimPPT flag switches to a translucent overlay mode where horizontal swipes
 * become step and page navigation requests.
 */
package com.zenberix.livecore.ppt.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPShapeModel;
import com.zenberix.livecore.ppt.util.LPShapeConverter;
import com.zenberix.livecore.ppt.util.ShapeUtils;
import com.zenberix.livecore.ppt.views.PlaceHolderView;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterCallbackListener;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterListener;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPVibratorUtil;
import com.zenberix.livecore.ppt.whiteboard.shape.LaserShape;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 白板
 */
public class LPWhiteBoardView extends SurfaceView implements SurfaceHolder.Callback, LPAnimPPTRouterCallbackListener {
    /**
     * Pinch-zoom bounds, as multiples of the page's fitted scale picInitialScale; with
     * picInitialScale 0.5 the zoom stays between 0.5 and 2.5.
     */
    private static final float MIN_SCALE_SIZE = 1.0f;
    private static final float MAX_SCALE_SIZE = 5.0f;
    /**
     * Static, so it is shared by every instance; initParameters reads it in the constructor for
     * stroke width and surface translucency, so it must be set before the view is created for
     * those to follow it.
     */
    public static boolean isAnimPPT;
    /**
     * Upper bound for the size suffix added by generateAliCloudImage, and the size asked for when
     * PageItem retries a failed background load.
     */
    private static final int DEFAULT_PPT_WIDTH = 720;
    /**
     * True between onAnimPageChangeStart and onAnimPageChangeFinish; while set, onAnimTouchEvent
     * consumes every event without acting on it.
     */
    private boolean isAnimPPTPageChange = false;
    private final int PAINT_DEFAULT_COLOR = Color.RED;
    /**
     * 当前画板可见宽高
     */
    private int mViewWidth;
    /**
     * Both stay zero until surfaceChanged runs; draw() returns early while either is zero, and all
     * centering and fitting math divides or offsets by them.
     */
    private int mViewHeight;

    /**
     * 当前白板的适配方式
     */
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    /**
     * Starts false, so the draw loop runs but paints nothing until resume(); it is written on the
     * calling thread and read on the draw thread, hence atomic.
     */
    private final AtomicBoolean mNeedDraw = new AtomicBoolean();
    /**
     * The handler and thread fields exist only between surfaceCreated and release(); methods that
     * check them for null can be called outside that window, the others cannot.
     */
    private DrawHandler mDrawHandler;
    private HandlerThread mDrawHandlerThread;
    private TouchDrawHandler mTouchDrawHandler;
    private HandlerThread mTouchHandlerThread;
    private UIHandler mUIHandler;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Template paint: each new stroke copies it in TouchDrawHandler, committed shapes get it back,
     * and PageItem.draw also uses it to blit the page bitmaps.
     */
    private Paint mShapePaint = new Paint();
    /**
     * Fills the whole view behind the pages on every frame; setBackgroundColor is overridden to
     * change only this paint.
     */
    private Paint mBackgroundPaint = new Paint();
    private LPConstants.ShapeType mShapeType = LPConstants.ShapeType.Doodle;
    /**
     * The drawing-mode switch returned by isAnimateTouchEnable: when true single-finger gestures
     * create shapes, when false they pan and flip pages, or swipe steps in anim mode.
     */
    private boolean mShapeTouchEnable = false;
    /**
     * When false, onTouchEvent hands every event straight to SurfaceView's own handling.
     */
    private boolean mTouchEnable = true;
    /**
     * When false, onScroll consumes drags in browse mode without moving the page.
     */
    private boolean mFlipEnable = true;
    /**
     * 当前位移,以左上角为原点
     */
    private Point mCurrentPoint = new Point(0, 0);
    /**
     * 画板组件
     */
    private PageItem[] mPageItems;
    /**
     * 适配器,提供一些基础数据
     */
    private PageAdapter mPageAdapter;

    /**
     * 当前页
     */
    private int mPageIndex = 0;
    /**
     * 最大页, 最大翻页限制
     */
    private int mMaxPage = Integer.MAX_VALUE;
    /**
     * 白板翻页回调
     */
    private OnPageSelectedListener mOnPageSelectedListener;
    private OnSingleTapListener mOnSingleTapListener;
    /**
     * Timer that re-enables single-tap callbacks after one second; disposed in release().
     */
    private Disposable subscriptionOfClick;
    private LPShapeSenderListener mShapeListener;

    private PlaceHolderView mPlaceHolderView;

    /**
     * Makes a drag in anim mode vibrate once per crossing of the 300 px threshold; cleared when
     * the drag falls back under it or the finger lifts.
     */
    private boolean isVibrated = false;
    /**
     * Navigation availability for the anim-PPT router, set by onAnimPageChangeFinish and read when
     * a swipe ends.
     */
    public boolean hasNextStep, hasPrevStep;
    public boolean hasNextPage, hasPrevPage;
    /**
     * Static copies written by saveAnimStatus and read back by loadAnimStatus, so the flags
     * outlive a single view instance.
     */
    public static boolean hasNextStepStatic, hasPrevStepStatic;
    public static boolean hasNextPageStatic, hasPrevPageStatic;
    public static boolean isAnimStatusSaved = false;
    private LPAnimPPTRouterListener animPPTRouterListener;
    private OnBoardTouchListener mOnBoardTouchListener;
    /**
     * Highest pointer count seen since the last ACTION_DOWN; onTouchEvent uses it to ignore the
     * one-finger tail of a pinch.
     */
    private int touchCounter = 0;
    private OnDoubleTapListener mOnDoubleTapListener;

    /**
     * Zoom factor during a pinch; the value 1.0 doubles as "not set", and page selection resets it
     * to 1 so the next pinch starts from the fitted scale.
     */
    private float currentScaleFactor = 1.0f;

    /**
     * Document size from the last onAnimPageChangeFinish, kept static so loadAnimStatus can
     * re-request the shape load with it.
     */
    private static int width, height;

    public LPWhiteBoardView(Context context) {
        this(context, null);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only sets up paints, gesture detectors and the surface callback; the worker threads
        // start later, in surfaceCreated.
        initParameters();
    }

    /**
     * Removes the first shape on the page whose id matches, then drops the cached shape bitmap and
     * posts a redraw; a page that is out of range or not yet created is ignored.
     */
    private void deleteShapeById(int page, String shapeId) {
        if (mPageItems != null && page < mPageItems.length && mPageItems[page] != null) {
            Iterator<Shape> iterator = mPageItems[page].mShapeList.iterator();
            while (iterator.hasNext()) {
                Shape shape = iterator.next();
                if (shape.id.equals(shapeId)) {
                    iterator.remove();
                    break;
                }
            }
            // 重绘整页
            mPageItems[page].recycleShapeBitmap();
            mDrawHandler.postMessageDraw();
        }
    }

    private static String generateAliCloudImage(String url, int width, int height) {
        Log.i("mineimage", width + "+:" + height);
        // When either side exceeds 720, both sides are set to 720, so 1280 by 720 becomes a 720 by
        // 720 request rather than a proportional one.
        if (Math.max(width, height) > DEFAULT_PPT_WIDTH) {
            width = DEFAULT_PPT_WIDTH;
            height = DEFAULT_PPT_WIDTH;
        }
        // Keeps only the text before the first '@', so a URL that already has a size suffix gets
        // it replaced instead of a second one added; this is what lets onBitmapFailed feed an
        // already-suffixed URL back in.
        if (url.contains("@")) {
            String[] params = url.split("@");
            url = params[0];
        }
        // Only URLs ending in one of these image extensions get a size suffix; anything else,
        // including one with a query string after the extension, is returned unchanged.
        if (!url.endsWith(".jpg")
                && !url.endsWith(".jpeg")
                && !url.endsWith(".png")
                && !url.endsWith(".webp")
                && !url.endsWith(".bmp")
                && !url.endsWith(".gif")) {
            return url;
        }
        if (!isFromAliCloud(url)) {
            return url;
        }
        return url + "@" + height + "h_" + width + "w_0e_1l_2o" + imageUrlSuffix();
    }

    /**
     * Bounds-checked lookup of the current page item; returns null instead of throwing when the
     * array is missing, the index is out of range or the slot is empty.
     */
    private PageItem getCurrentPageItem() {
        if (mPageItems == null) {
            return null;
        }
        if (mPageIndex < 0 || mPageIndex >= mPageItems.length) {
            return null;
        }
        if (mPageItems[mPageIndex] == null) {
            return null;
        }
        return mPageItems[mPageIndex];
    }

    /**
     * Returns ".webp" on API 14 (Ice Cream Sandwich) and above and ".png" below; the result is
     * appended after the size parameters in generateAliCloudImage.
     */
    private static String imageUrlSuffix() {
        String suffix = ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            suffix = ".webp";
        }
        return suffix;
    }

    /**
     * Starts a fresh draw thread on each surfaceCreated; the first postMessageDraw starts the
     * repaint loop, because each handled draw message schedules the next one.
     */
    private void initDrawThread() {
        mDrawHandlerThread = new HandlerThread("LP_WB_Draw_thread");
        mDrawHandlerThread.start();
        mDrawHandler = new DrawHandler(this, mDrawHandlerThread.getLooper());
        mDrawHandler.removeCallbacksAndMessages(null);
        mDrawHandler.postMessageDraw();
    }

    /**
     * Called once from the constructor; registers this view for surface lifecycle callbacks and
     * sets up the stroke paint and gesture detectors that onTouchEvent relies on.
     */
    private void initParameters() {
        mSurfaceHolder = getHolder();
        if (mSurfaceHolder == null) {
            return;
        }
        mSurfaceHolder.addCallback(this);
        setFocusable(true);
        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        setShapeColor(PAINT_DEFAULT_COLOR);
        // Default stroke width in page units: 2 in anim mode, 6 otherwise; chosen once, at
        // construction time.
        setShapeSize(isAnimPPT ? 2 : 6);
        setBackgroundColor(Color.WHITE);
        // 设置为透明的
        if (isAnimPPT) {
            // In anim mode the surface is placed above the window and made translucent, so only
            // the shape layer covers whatever is beneath; draw() clears each frame with PorterDuff
            // CLEAR before painting.
            setZOrderOnTop(true);
            mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        }
        mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
    }

    /**
     * Touch handling runs on its own thread so shape building and flip-animation stepping do not
     * wait behind surface drawing.
     */
    private void initTouchThread() {
        mTouchHandlerThread = new HandlerThread("LP_WB_Touch_draw_thread");
        mTouchHandlerThread.start();
        mTouchDrawHandler = new TouchDrawHandler(this, mTouchHandlerThread.getLooper());
    }

    /**
     * Bound to the main looper so Picasso into() calls, which Picasso requires on the main thread,
     * and the page-selected callbacks run there.
     */
    private void initUIHandler() {
        mUIHandler = new UIHandler(this, Looper.getMainLooper());
    }

    /**
     * @param src 大图
     */
    private static boolean isFromAliCloud(String src) {
        // Returns true only when the parsed host ends with one of the five fixed suffixes below;
        // generateAliCloudImage adds the size suffix only in that case.
        LPBJUrl url = LPBJUrl.parse(src);
        String host = url.getHost();
        return host.endsWith(".img-host-one.example")
                || host.endsWith(".img-host-two.example")
                || host.endsWith(".img-host-three.example")
                || host.endsWith(".img-host-four.example")
                || host.endsWith(".img-host-five.example");
    }

    /**
     * Raw screen X at ACTION_DOWN in anim mode; each later move and the release are measured from
     * it.
     */
    private float rawX;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Created lazily on the first release that needs a settle or flip animation, then reused;
     * release() cancels it and sets it to null.
     */
    private FlipPageRunnable mFlipPageRunnable;
    /**
     * 当前页适配后的初始缩放倍数, 手势缩放以此为基准
     */
    private float picInitialScale = 1.0f;

    /**
     * Pinch zoom for the current page: the scale is clamped to 1x to 5x of picInitialScale and
     * applied through PageItem.setScale, which keeps the page's size and posts a redraw.
     */
    ScaleGestureDetector.SimpleOnScaleGestureListener mScaleGestureListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // A value of 1.0 means the zoom was reset by a page change, so the gesture
                    // starts from the fitted scale instead of from 1.
                    if (currentScaleFactor == 1.0f) {
                        currentScaleFactor = picInitialScale;
                    }
                    // Example: fitted scale 0.5, current 0.5, detector factor 1.2 gives 0.6,
                    // inside the 0.5 to 2.5 range, so it is applied unchanged.
                    float scale = currentScaleFactor * detector.getScaleFactor();
                    if (scale < picInitialScale * MIN_SCALE_SIZE) {
                        scale = picInitialScale * MIN_SCALE_SIZE;
                    }
                    if (scale > picInitialScale * MAX_SCALE_SIZE) {
                        scale = picInitialScale * MAX_SCALE_SIZE;
                    }
                    mPageItems[mPageIndex].setScale(scale);
                    return super.onScale(detector);
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Starts each pinch from the scale the page is actually shown at, so a second
                    // pinch continues from where the first ended.
                    currentScaleFactor = mPageItems[mPageIndex].mDisplayScale;
                    return super.onScaleBegin(detector);
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // Stores the final clamped value using the same bounds as onScale; the next
                    // onScaleBegin replaces it with the page's displayed scale.
                    currentScaleFactor = currentScaleFactor * detector.getScaleFactor();
                    if (currentScaleFactor < picInitialScale * MIN_SCALE_SIZE) {
                        currentScaleFactor = picInitialScale * MIN_SCALE_SIZE;
                    }
                    if (currentScaleFactor > picInitialScale * MAX_SCALE_SIZE) {
                        currentScaleFactor = picInitialScale * MAX_SCALE_SIZE;
                    }
                    super.onScaleEnd(detector);
                }
            };

    /**
     * Single-finger gestures; the meaning of each depends on drawing mode and eraser mode, and
     * most callbacks return isAnimateTouchEnable, so events are consumed only while drawing.
     */
    GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        /**
         * 单击后一秒内不再响应单击回调
         */
        private boolean clickable = true;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Notifies the listener in every mode; whether the event counts as consumed depends on
            // drawing mode.
            if (mOnDoubleTapListener != null) {
                mOnDoubleTapListener.onDoubleTap(LPWhiteBoardView.this);
            }
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Extra fingers are consumed here so a pinch never starts a stroke.
            if (e.getPointerCount() != 1) {
                return true;
            }
            // Drawing mode (not eraser) begins a stroke at the view coordinates; otherwise any
            // running flip or settle animation stops so the finger takes over from the current
            // offset.
            if (isAnimateTouchEnable() && mTouchDrawHandler != null && !isErase()) {
                mTouchDrawHandler.postMessageDrawStart((int) e.getX(), (int) e.getY());
            } else if (mFlipPageRunnable != null) {
                mFlipPageRunnable.cancelFlip();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling velocity is not used; page flips are decided from the release position in
            // onTouchEvent.
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drawing mode forwards each move point to the touch thread; the eraser ignores drags
            // and only erases on a confirmed single tap.
            if (isAnimateTouchEnable()) {
                if (isErase()) {
                    return true;
                }
                int x = (int) e2.getX();
                int y = (int) e2.getY();
                mTouchDrawHandler.postMessageDrawMove(x, y);
            } else {
                // With flipping disabled the drag is consumed without moving the page.
                if (!mFlipEnable) {
                    return true;
                }
                if (mPageItems == null) {
                    return false;
                }
                PageItem item = mPageItems[mPageIndex];
                if (item == null) {
                    return false;
                }
                // Vertical panning is only allowed when the zoomed page is taller than the view,
                // and stays within half the overflow: a 1000 px tall page at scale 1.5 in a 1000
                // px view gives borderY 250, so y stays in -250..250.
                int displayHeight = (int) (item.mDisplayHeight * item.mDisplayScale);
                // Horizontal offset is left free here so the drag can reveal the neighbour page; a
                // positive x moves content right, toward the previous page.
                mCurrentPoint.x = (int) (mCurrentPoint.x - distanceX);
                if (displayHeight > mViewHeight) {
                    mCurrentPoint.y = (int) (mCurrentPoint.y - distanceY);
                    float borderY = (displayHeight - mViewHeight) / 2;
                    mCurrentPoint.y = (int) Math.max(-borderY, Math.min(borderY, mCurrentPoint.y));
                } else {
                    mCurrentPoint.y = 0;
                }
                // 首页不能继续向前, 末页或最大页不能继续向后
                if (mPageIndex == 0) {
                    // The first page cannot be dragged right, and with one page or mMaxPage
                    // reached it cannot move at all; the next branch keeps the last page, or any
                    // page at or past mMaxPage, from being dragged left.
                    mCurrentPoint.x = Math.min(0, mCurrentPoint.x);
                    if (mPageItems != null && (mPageItems.length == 1 || mPageIndex >= mMaxPage)) {
                        mCurrentPoint.x = 0;
                    }
                } else if (mPageIndex == mPageItems.length - 1 || mPageIndex >= mMaxPage) {
                    mCurrentPoint.x = Math.max(0, mCurrentPoint.x);
                }
                // Repaint right away rather than waiting for the 150 ms loop tick, so panning
                // follows the finger.
                mDrawHandler.postMessageDraw();
            }
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In eraser mode a confirmed tap erases the topmost shape under it and bypasses the
            // single-tap listener.
            if (isErase()) {
                mTouchDrawHandler.postMessageEraseShape((int) e.getX(), (int) e.getY());
                return true;
            }
            // Debounce: after a callback the listener is muted for one second, and the timer
            // re-enables it on the main thread.
            if (mOnSingleTapListener != null && clickable) {
                mOnSingleTapListener.onSingleTap(LPWhiteBoardView.this);
                clickable = false;
                subscriptionOfClick = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                            @Override
                            public void call(Long aLong) {
                                clickable = true;
                            }
                        });
            }
            return isAnimateTouchEnable();
        }
    };

    /**
     * Anim-PPT swipe handling when not drawing: horizontal drag distance from rawX is reported to
     * mOnBoardTouchListener as progress, and a release beyond 300 px asks the router for a step or
     * a page in that direction. Every event is also passed to the gesture detector so taps still
     * work.
     */
    private boolean onAnimTouchEvent(MotionEvent event) {
        if (isAnimPPTPageChange) {
            return true;
        }
        // 侦测手指左右滑动
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getAction() is compared unmasked; pointer-down and pointer-up events have different
            // values, so they skip these branches and only reach the gesture detector.
            rawX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Positive totalDistanceX means the finger moved right, which leads to previous-step
            // navigation.
            float totalDistanceX = event.getRawX() - rawX;
            float absX = Math.abs(event.getRawX() - rawX);
            if (absX > 300) {
                if (!isVibrated) {
                    // Vibrates once on crossing 300 px; the cast means this requires the view's
                    // context to be an Activity.
                    isVibrated = true;
                    // 震动一下
                    LPVibratorUtil.Vibrate((Activity) getContext(), 50);
                }
            } else {
                isVibrated = false;
            }
            if (mOnBoardTouchListener != null) {
                // Progress mapping: above 300 px it reports 100, between 100 and 300 it reports
                // (absX - 100) / 4, so 200 px gives 25 and 300 px gives 50, and up to 100 px it
                // reports 0. The last argument is true when the swipe direction has no step left:
                // next step for a leftward drag, previous step for a rightward one.
                if (absX > 300) {
                    mOnBoardTouchListener.onBoardTouch(totalDistanceX > 0,
                            100,
                            totalDistanceX < 0 ? !hasNextStep : !hasPrevStep);
                } else if (absX > 100) {
                    mOnBoardTouchListener.onBoardTouch(totalDistanceX > 0,
                            (int) ((absX - 100) / 4),
                            totalDistanceX < 0 ? !hasNextStep : !hasPrevStep);
                } else {
                    mOnBoardTouchListener.onBoardTouch(totalDistanceX > 0,
                            0,
                            totalDistanceX < 0 ? !hasNextStep : !hasPrevStep);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isVibrated = false;
            if (mOnBoardTouchListener != null) {
                mOnBoardTouchListener.onTouchEnd();
            }
            // On release, more than 300 px right asks for the previous step, or the previous page
            // when no step remains; more than 300 px left does the same forward. Steps are always
            // preferred over pages, and animPPTRouterListener must already be set.
            float totalDistanceX = event.getRawX() - rawX;
            if (totalDistanceX > 300) {
                // 领先端动画翻页上一页
                if (hasPrevStep) {
                    animPPTRouterListener.prevStep();
                } else if (hasPrevPage) {
                    animPPTRouterListener.prevPage();
                }
            } else if (totalDistanceX < -300) {
                // 领先端动画翻页下一页
                if (hasNextStep) {
                    animPPTRouterListener.nextStep();
                } else if (hasNextPage) {
                    animPPTRouterListener.nextPage();
                }
            }
        }
        // The gesture detector still receives the event, so single and double taps are delivered
        // in anim mode as well.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Prefetches the backgrounds for pages two before through two after the current page into
     * Picasso's cache, tagged with the context, without showing them. The adapter is asked for
     * these indices without bounds checks, so it must accept indices outside 0..count-1 and return
     * a non-null string for them.
     */
    private void preload() {
        String nextUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex + 1),
                mPageAdapter.getDocWidth(mPageIndex + 1), mPageAdapter.getDocHeight(mPageIndex + 1));
        String previousUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex - 1),
                mPageAdapter.getDocWidth(mPageIndex + 1), mPageAdapter.getDocHeight(mPageIndex + 1));
        String last2Url = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex + 2),
                mPageAdapter.getDocWidth(mPageIndex + 1), mPageAdapter.getDocHeight(mPageIndex + 1));
        String next2Url = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex - 2),
                mPageAdapter.getDocWidth(mPageIndex + 1), mPageAdapter.getDocHeight(mPageIndex + 1));
        if (!TextUtils.isEmpty(nextUrl)) {
            Picasso.with(getContext()).load(nextUrl).tag(getContext()).fetch();
        }
        if (!TextUtils.isEmpty(previousUrl)) {
            Picasso.with(getContext()).load(previousUrl).tag(getContext()).fetch();
        }
        if (!TextUtils.isEmpty(next2Url)) {
            Picasso.with(getContext()).load(next2Url).tag(getContext()).fetch();
        }
        if (!TextUtils.isEmpty(last2Url)) {
            Picasso.with(getContext()).load(last2Url).tag(getContext()).fetch();
        }
    }

    private void release() {
        // Teardown on surface destruction: pending messages are removed and both worker threads
        // quit, page bitmaps and shapes are dropped, and the scroller is cancelled.
        LPRxUtils.unSubscribe(subscriptionOfClick);
        if (mDrawHandler != null) {
            mDrawHandler.removeCallbacksAndMessages(null);
            // HandlerThread.quit() discards any messages still queued, so draws or touch steps
            // posted after this point never run.
            mDrawHandlerThread.quit();
        }
        if (mTouchDrawHandler != null) {
            mTouchDrawHandler.removeCallbacksAndMessages(null);
            mTouchHandlerThread.quit();
        }
        if (mPageItems != null) {
            for (PageItem item : mPageItems) {
                if (item != null) {
                    item.recycleShapeBitmap();
                    item.mShapeList.clear();
                }
            }
        }
        if (mFlipPageRunnable != null) {
            mFlipPageRunnable.cancelFlip();
        }
        mFlipPageRunnable = null;
        // mUIHandler is kept; when the surface returns, UIHandler rebuilds mPageItems from the
        // adapter and surfaceCreated re-requests the current page, so backgrounds and queued
        // models load again.
        mPageItems = null;
        mDrawHandlerThread = null;
        mDrawHandler = null;
        mTouchHandlerThread = null;
        mTouchDrawHandler = null;
    }

    // -----------------------------------------
    // public method
    // -----------------------------------------

    public void addShapeModel(int page, LPShapeModel model) {
        // Queued models are turned into Shapes only when the page's display size is next reset,
        // after its background loads, or in anim mode when the shape-load message arrives; until
        // then nothing is drawn for them.
        if (mPageItems != null && page < mPageItems.length && mPageItems[page] != null) {
            mPageItems[page].mShapeModelList.add(model);
        }
    }

    /**
     * 清空白板
     */
    public void clearWhiteBoard() {
        // With a draw thread, both clears are queued on it so they run in order with painting, and
        // they act only on the page that is current when they run; without one, every loaded page
        // is cleared directly.
        if (mDrawHandler != null) {
            mDrawHandler.postMessageRecycleShapeBitmap();
            mDrawHandler.postMessageClearShapeList();
        } else {
            if (mPageItems == null) {
                return;
            }
            for (PageItem item : mPageItems) {
                if (item != null) {
                    item.recycleShapeBitmap();
                    item.mShapeList.clear();
                }
            }
        }
        // 重绘整页
        if (mDrawHandler != null) {
            mDrawHandler.postMessageDraw();
        }
    }

    public void deleteShape(int page, String id) {
        // Accepts a comma-separated list; each non-empty id is deleted in turn, so "a,,b" deletes
        // a and b and skips the empty segment.
        if (id.contains(",")) {
            String[] ids = id.split(",");
            for (String s : ids) {
                if (!TextUtils.isEmpty(s)) {
                    deleteShapeById(page, s);
                }
            }
        } else {
            deleteShapeById(page, id);
        }
    }

    /**
     * 核心绘制事件
     *
     * 1.首先校验一些基本参数
     * 2.根据当前位置确定需要绘制的PageItem[当前Page, 以及前一页或后一页]
     * 3.执行绘制
     * 4.相邻页未初始化时通知加载
     */
    protected void draw() {
        // Runs on the draw thread through DrawHandler; any failed check simply skips the frame,
        // and the loop tries again 150 ms later.
        if (!mSurfaceHolder.getSurface().isValid()) {
            return;
        }
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        if (mPageItems == null) {
            return;
        }
        // DrawHandler has already checked that mPageIndex is below mPageItems.length before
        // calling here.
        PageItem current = mPageItems[mPageIndex];
        if (current == null) {
            return;
        }
        PageItem nextItem = null;
        PageItem preItem = null;
        int offsetX = mCurrentPoint.x;
        int borderX = Math.max(0, (int) (current.mDisplayWidth * current.mDisplayScale - mViewWidth) / 2);
        // borderX is half the horizontal overflow of the zoomed page: a page 800 px wide at scale
        // 1.5 in a 1000 px view gives 100, and offsets within -100..100 show only the current
        // page.
        if (offsetX >= -borderX && offsetX <= borderX) {
            // 未越过当前页边界, 只绘制当前页
        } else if (offsetX > borderX && mPageIndex > 0) {
            // The offset has passed the left edge, revealing the previous page; if that page has
            // no item yet, the main thread is asked to create it and it appears on a later frame.
            preItem = mPageItems[mPageIndex - 1];
            if (preItem == null) {
                mUIHandler.postMessageInitPageItem(mPageIndex - 1);
            }
        } else if (offsetX < -borderX && mPageIndex < mPageItems.length - 1) {
            // The offset has passed the right edge, so the next page is drawn, or requested if it
            // is not created yet.
            nextItem = mPageItems[mPageIndex + 1];
            if (nextItem == null) {
                mUIHandler.postMessageInitPageItem(mPageIndex + 1);
            }
        }
        Canvas canvas = null;
        try {
            // Locks the whole surface, clears it to transparent so the translucent anim overlay
            // does not keep old frames, then fills the background rect.
            canvas = mSurfaceHolder.lockCanvas(null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawRect(0, 0, mViewWidth, mViewHeight, mBackgroundPaint);
            // Passes an extra offset of 0; PageItem.draw adds mCurrentPoint itself, so every page
            // moves with the pan.
            current.draw(canvas, 0);
            if (preItem != null) {
                // Places the previous page one zoomed page width, or the view width if larger, to
                // the left of the current one: a 1200 px zoomed page in a 1000 px view goes to
                // -1200.
                int otherOffsetX = Math.min((int) -(current.mDisplayWidth * current.mDisplayScale), -mViewWidth);
                preItem.draw(canvas, otherOffsetX);
            }
            if (nextItem != null) {
                int otherOffsetX = Math.max((int) (current.mDisplayWidth * current.mDisplayScale), mViewWidth);
                nextItem.draw(canvas, otherOffsetX);
            }
        } catch (Exception e) {
        } finally {
            // Always posts the canvas, even after an exception, so the surface does not stay
            // locked.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 直接设置某页的图形列表
     *
     * @param page 页码
     * @param list 图形列表
     */
    public void drawShapes(int page, ArrayList<Shape> list) {
        // Replaces the page's list directly; no redraw is posted, so the change shows on the next
        // loop tick, when the shape count differs.
        if (mPageItems != null && page < mPageItems.length && mPageItems[page] != null) {
            mPageItems[page].mShapeList.clear();
            mPageItems[page].mShapeList.addAll(list);
        }
    }

    /**
     * 根据当前状态，获取当前页图片高度
     */
    public int getCurrentPageHeight() {
        // Returns the page's unzoomed display height, which is the document or bitmap height, not
        // what is shown on screen.
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null) {
            return mPageItems[getCurrentPageIndex()].mDisplayHeight;
        }
        return 0;
    }

    /**
     * 获取当前页码信息
     */
    public int getCurrentPageIndex() {
        return mPageIndex;
    }

    /**
     * 获取当前页的背景图片
     */
    public Bitmap getCurrentPageItemBackBitmap() {
        // Returns the page's own bitmap object, which the draw thread keeps using.
        PageItem item = getCurrentPageItem();
        if (item == null) {
            return null;
        }
        return item.mBackBitmap;
    }

    /**
     * 获取当前页的绘图图片
     */
    public Bitmap getCurrentPageItemShapeBitmap() {
        PageItem item = getCurrentPageItem();
        if (item == null) {
            return null;
        }
        return item.mShapeBitmap;
    }

    /**
     * 获取当前页的图形数量
     */
    public int getCurrentPageShapeCount() {
        if (getCurrentPageItem() == null) {
            return 0;
        }
        // This is the number of shapes painted onto the shape bitmap at the last draw, not the
        // current list size.
        return getCurrentPageItem().countOfShapes;
    }

    /**
     * 根据当前状态，获取当前页图片宽度
     */
    public int getCurrentPageWidth() {
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null) {
            return mPageItems[getCurrentPageIndex()].mDisplayWidth;
        }
        return 0;
    }

    /**
     * 获取当前输入的形状类型
     */
    public LPConstants.ShapeType getInputShapeType() {
        return mShapeType;
    }

    /**
     * 获取最大翻页数
     */
    public int getMaxPage() {
        return mMaxPage;
    }

    public OnDoubleTapListener getOnDoubleTapListener() {
        return mOnDoubleTapListener;
    }

    public OnSingleTapListener getOnSingleTapListener() {
        return mOnSingleTapListener;
    }

    public PlaceHolderView getPlaceHolderView() {
        return mPlaceHolderView;
    }

    /**
     * 获取当前白板的缩放准则
     */
    public ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * 获取当前画板高度
     */
    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * 获取当前画板宽度
     */
    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * 插入某个图形
     *
     * @param shape 需要插入的图形
     */
    public void insertShape(Shape shape) {
        // Current page only; mPageItems and mDrawHandler must exist. It is called from the draw
        // thread when a stroke is committed.
        PageItem item = mPageItems[mPageIndex];
        if (item == null) {
            return;
        }
        // Added at the tail, so the shape is painted last and found first by the eraser's reverse
        // scan.
        item.mShapeList.offer(shape);
        mDrawHandler.postMessageDraw();
    }

    /**
     * 插入多个图形
     *
     * @param shapeList 需要插入的图形列表
     */
    public void insertShapes(List<Shape> shapeList) {
        PageItem item = mPageItems[mPageIndex];
        if (item == null) {
            return;
        }
        item.mShapeList.addAll(shapeList);
        mDrawHandler.postMessageDraw();
    }

    public boolean isAnimateTouchEnable() {
        // Returns the drawing-mode flag, not an animation setting: true means touches draw shapes.
        return mShapeTouchEnable;
    }

    public boolean isErase() {
        return mShapeType == LPConstants.ShapeType.Eraser;
    }

    public boolean isFlipEnable() {
        return mFlipEnable;
    }

    public boolean isTouchEnable() {
        return mTouchEnable;
    }

    public void loadAnimStatus() {
        // Restores the flags saved by saveAnimStatus and re-requests the current page and its
        // shape load, using the static width and height from the last onAnimPageChangeFinish.
        isAnimStatusSaved = false;
        hasNextStep = hasNextStepStatic;
        hasPrevStep = hasPrevStepStatic;
        hasNextPage = hasNextPageStatic;
        hasPrevPage = hasPrevPageStatic;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.postMessageInitPageItem(mPageIndex);
        mUIHandler.postMessageLoadShape(mPageIndex, width, height);
    }

    /**
     * 动效PPT翻页请求加载完毕
     *
     * @param index        页码
     * @param docWidth     文档宽度
     * @param docHeight    文档高度
     * @param hasPrevPage  有上一页
     * @param hasNextPage  有下一页
     * @param hasPrevStep  有上一步
     * @param hasNextStep  有下一步
     * @param fromReceiver 为false时刷新当前页并加载图形
     */
    @Override
    public void onAnimPageChangeFinish(final int index, final int docWidth, final int docHeight,
                                       boolean hasPrevPage, boolean hasNextPage,
                                       boolean hasPrevStep, boolean hasNextStep, boolean fromReceiver) {
        // mPageIndex is switched directly, without the recycle message; the old item was already
        // dropped by onAnimPageChangeStart.
        isAnimPPTPageChange = false;
        mPageIndex = index;
        this.hasNextStep = hasNextStep;
        this.hasPrevStep = hasPrevStep;
        this.hasNextPage = hasNextPage;
        this.hasPrevPage = hasPrevPage;
        if (!fromReceiver) {
            // The follow-up runs on the main thread: create the page item, report page selection,
            // then queue the shape load that sets the page size from the document size; the size
            // is also stored for loadAnimStatus.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mUIHandler == null) {
                        return;
                    }
                    mUIHandler.postMessageInitPageItem(mPageIndex);
                    Log.i("LPWhiteBoardView", "onAnimPageChangeFinish");
                    mUIHandler.postMessagePageSelected();
                    mUIHandler.postMessageLoadShape(mPageIndex, docWidth, docHeight);
                    width = docWidth;
                    height = docHeight;
                }
            });
        }
    }

    /**
     * 当翻页请求开始
     *
     * @param fromReceiver 为false时回收当前页
     */
    @Override
    public void onAnimPageChangeStart(boolean fromReceiver) {
        // 回收PageItem
        if (!fromReceiver) {
            // Queued on the draw thread so the current page's item is dropped in order with
            // drawing; UIHandler builds a new one when the change finishes.
            mDrawHandler.postMessageRecyclePageItemOnAnimPPT();
        }
        // From here until onAnimPageChangeFinish, swipes are ignored.
        isAnimPPTPageChange = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears the view's own canvas to transparent; the page content is drawn onto the surface
        // by draw() on the draw thread, not here.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Routing order: touch disabled goes to the default handling, anim mode while not drawing
        // goes to the swipe handler, and everything else is handled below.
        if (!isTouchEnable()) {
            return super.onTouchEvent(event);
        }
        if (isAnimPPT && !isAnimateTouchEnable()) {
            return onAnimTouchEvent(event);
        }
        // 事件完成，作出响应判断
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // In drawing mode a lift ends the stroke; the touch thread then commits it only if it
            // moved.
            if (isAnimateTouchEnable()) {
                mTouchDrawHandler.postMessageDrawEnd();
            } else {
                if (mPageItems == null) {
                    return false;
                }
                PageItem item = mPageItems[mPageIndex];
                if (item == null) {
                    return mGestureDetector.onTouchEvent(event);
                }
                // Allowed pan ranges: half of how much the zoomed page overflows the view on each
                // axis, or 0 when it fits.
                int borderX = Math.max(0, (int) (item.mDisplayWidth * item.mDisplayScale - mViewWidth) / 2);
                int borderY = Math.max(0, (int) (item.mDisplayHeight * item.mDisplayScale - mViewHeight) / 2);
                // Horizontally within the page: if vertically outside the range, the vertical
                // offset is animated from its current value to borderY.
                if (mCurrentPoint.x >= -borderX && mCurrentPoint.x <= borderX) {
                    // 横向未越界, 纵向越界时回弹
                    if (mCurrentPoint.y < -borderY || mCurrentPoint.y > borderY) {
                        if (mFlipPageRunnable != null) {
                            mFlipPageRunnable.cancelFlip();
                        } else {
                            mFlipPageRunnable = new FlipPageRunnable(this);
                        }
                        mFlipPageRunnable.flingY(mCurrentPoint.y, borderY);
                    }
                } else {
                    // Horizontally past the page edge: decide between snapping back and flipping
                    // to the neighbour page.
                    if (mFlipPageRunnable != null) {
                        mFlipPageRunnable.cancelFlip();
                    } else {
                        mFlipPageRunnable = new FlipPageRunnable(this);
                    }
                    // 这里根据滑动距离来计算是否需要翻页
                    int threshold = (int) (item.mDisplayWidth * item.mDisplayScale * 0.2);
                    // The threshold is 20% of the zoomed page width. For a 1000 px page at scale 1
                    // it is 200, so releasing at x = -250 with a next page flips forward, while
                    // -150 snaps back.
                    if (mCurrentPoint.x > -threshold && mCurrentPoint.x < threshold) {
                        if (mCurrentPoint.y >= -borderY && mCurrentPoint.y <= borderY) {
                            mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex);
                        } else {
                            // Snapping back while also vertically out of range animates x to 0 and
                            // y to borderY together.
                            mFlipPageRunnable.flingXY(mCurrentPoint.x, 0, mCurrentPoint.y, borderY);
                        }
                    } else if (mCurrentPoint.x < -threshold && mPageIndex < mPageItems.length - 1) {
                        // A forward flip needs a next page; on the last page nothing starts here,
                        // and onScroll already stops x from going negative there.
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex + 1);
                    } else if (mCurrentPoint.x > threshold && mPageIndex > 0) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex - 1);
                    }
                }
            }
            // Repaints once on every release, whatever the mode.
            mDrawHandler.postMessageDraw();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets the pointer high-water mark.
            touchCounter = 0;
        }
        touchCounter = touchCounter > event.getPointerCount() ? touchCounter : event.getPointerCount();
        // 如果出现过两个手指，一个手指未离开就触摸，就判断为坏事件
        if (touchCounter == 2 && event.getPointerCount() == 1) {
            // Once two fingers have been down, the remaining single finger's events are ignored
            // until the next ACTION_DOWN, so the end of a pinch does not pan or draw.
            return false;
        }
        // Outside anim mode multi-finger events go only to the scale detector; anim mode has no
        // pinch zoom.
        if (!isAnimPPT && event.getPointerCount() != 1) {
            return mScaleGestureDetector.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 暂停绘画。作用有两个：
     * 1. 在viewpager中,从画板ppt页面离开,停止画板绘制
     * 2. surfaceView有表面但是当前不可见时
     */
    public void pause() {
        // Only gates painting; the draw loop keeps ticking every 150 ms and resumes painting as
        // soon as the flag is set again.
        this.mNeedDraw.set(false);
    }

    /**
     * 恢复绘画。作用有两个：
     * 1. 在viewpager中,从画板ppt页面滑回,恢复画板绘制
     * 2. surfaceView有表面同时当前可见时
     */
    public void resume() {
        this.mNeedDraw.set(true);
    }

    public void saveAnimStatus() {
        // Copies the instance flags into the statics so a later loadAnimStatus, on this or another
        // instance, can restore them.
        isAnimStatusSaved = true;
        hasNextStepStatic = hasNextStep;
        hasPrevStepStatic = hasPrevStep;
        hasNextPageStatic = hasNextPage;
        hasPrevPageStatic = hasPrevPage;
    }

    /**
     * 动画PPT，页面路由回调
     */
    public void setAnimPPTRouterListener(LPAnimPPTRouterListener listener) {
        animPPTRouterListener = listener;
    }

    public void setAnimateTouchEnable(boolean enable) {
        mShapeTouchEnable = enable;
    }

    /**
     * @param color 画板颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }

    /**
     * 设置当前页码索引, 注意：PageIndex是从0开始的
     *
     * @param index 当前页码
     */
    public void setCurrentPageIndex(int index) {
        // Same index, or no adapter yet, does nothing. Otherwise the target item is created if
        // needed and the draw thread switches mPageIndex, drops the old page's item and reports
        // onPageSelected; until that message runs, getCurrentPageIndex still returns the old page.
        if (index == mPageIndex) {
            return;
        }
        if (mPageItems == null) {
            return;
        }
        if (isAnimPPT) {
            // In anim mode the router is asked to go to the page; the item itself is created by
            // onAnimPageChangeFinish.
            animPPTRouterListener.gotoPage(index);
            if (mDrawHandler != null) {
                mDrawHandler.postMessagePageSelectedRecycle(index, false);
            }
        } else {
            if (mUIHandler != null) {
                // Requests the target item before the switch so it exists, or is loading, by the
                // time it becomes current.
                mUIHandler.postMessageInitPageItem(index);
            }
            if (mDrawHandler != null) {
                mDrawHandler.postMessagePageSelectedRecycle(index, false);
            }
        }
    }

    /**
     * 设置允许翻页
     *
     * @param enable enable
     */
    public void setFlipEnable(boolean enable) {
        mFlipEnable = enable;
    }

    /**
     * 设置最大可翻动页，等于最大页码索引。
     *
     * @param maxPage 最大页码索引
     */
    public void setMaxPage(int maxPage) {
        // Enforced only by onScroll's clamping, which blocks dragging forward once mPageIndex
        // reaches it; setCurrentPageIndex does not check it. The default Integer.MAX_VALUE means
        // no limit.
        mMaxPage = maxPage;
    }

    /**
     * 设置位移监听
     *
     * @param listener listener
     */
    public void setOnBoardTouchListener(OnBoardTouchListener listener) {
        mOnBoardTouchListener = listener;
    }

    /**
     * 注册双击回调
     */
    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
    }

    /**
     * 切换PPT页码监听
     */
    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    /**
     * 注册回调
     *
     * @param listener shape事件回调接口
     */
    public void setOnShapeListener(LPShapeSenderListener listener) {
        mShapeListener = listener;
    }

    /**
     * 注册单击回调
     */
    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    /**
     * 设置页数据提供适配器
     *
     * @param adapter    适配器
     * @param needReset  是否需要重置PageItem, 在切换页不连续时需要使用
     * @param startIndex 开始的页数
     */
    public void setPageAdapter(PageAdapter adapter, boolean needReset, int startIndex) {
        Log.i("LPWhiteBoardView", "setPageAdapter");
        mPageAdapter = adapter;
        // With no pages the adapter is still stored, but the page array and index are left as they
        // were.
        if (mPageAdapter.getCount() <= 0) {
            return;
        }
        // Only a start index beyond the end is reset to 0; the value is used without a lower-bound
        // check.
        if (startIndex >= mPageAdapter.getCount()) {
            startIndex = 0;
        }
        // 重置PageItem
        if (needReset) {
            // A reset discards every cached item, so all pages reload their backgrounds and
            // shapes.
            mPageItems = null;
            mPageItems = new PageItem[mPageAdapter.getCount()];
        } else {
            // Without a reset, items are kept by index in an array of the new size: going from 10
            // to 12 pages keeps items 0..9 and leaves 10 and 11 empty, while shrinking drops the
            // tail.
            PageItem[] pageItems = new PageItem[mPageAdapter.getCount()];
            if (mPageItems == null) {
                mPageItems = pageItems;
            } else {
                System.arraycopy(mPageItems, 0, pageItems, 0, Math.min(mPageItems.length, pageItems.length));
                mPageItems = pageItems;
            }
        }
        // The index is set directly, without the draw-thread recycle used by setCurrentPageIndex.
        mPageIndex = startIndex;
        // Before surfaceCreated there is no UI handler; the page is then requested by
        // surfaceCreated, and no page-selected callback is fired for it.
        if (mUIHandler != null) {
            mUIHandler.postMessageInitPageItem(mPageIndex);
            Log.i("LPWhiteBoardView", "setPageAdapter");
            mUIHandler.postMessagePageSelected();
        }
    }

    /**
     * 设置PPT背景占位符
     */
    public void setPlaceHolderView(PlaceHolderView view) {
        // If the surface is already sized the placeholder is laid out at once; otherwise
        // surfaceChanged does it.
        mPlaceHolderView = view;
        if (mViewWidth != 0 && mViewHeight != 0) {
            // 这里初始化一下。
            mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
        }
    }

    /**
     * 设置当前白板的缩放模式
     *
     * @param scaleType 缩放模式
     */
    public void setScaleType(ScaleType scaleType) {
        // Refits every created page to the current view size, using each page's stored size as the
        // document size, and sets each back to its fitted scale, which discards any pinch zoom.
        // The shared picInitialScale ends up with the value computed for the last created page.
        mScaleType = scaleType;
        if (mPageItems == null) {
            return;
        }
        for (PageItem item : mPageItems) {
            if (item != null) {
                item.setScaleType(scaleType, item.mDisplayWidth, item.mDisplayHeight);
            }
        }
    }

    /**
     * @param color 画笔颜色
     */
    public void setShapeColor(int color) {
        mShapePaint.setColor(color);
    }

    public void setShapeModels(int page, List<LPShapeModel> modelList) {
        if (mPageItems != null && page < mPageItems.length && mPageItems[page] != null) {
            mPageItems[page].mShapeModelList.addAll(modelList);
        }
    }

    /**
     * @param size 画笔大小
     */
    public void setShapeSize(float size) {
        // The width is in page units; the in-progress stroke multiplies it by the page's display
        // scale so its on-screen thickness matches the committed shape.
        mShapePaint.setStrokeWidth(size);
    }

    /**
     * @param shapeType 输入图形类型
     */
    public void setShapeType(LPConstants.ShapeType shapeType) {
        mShapeType = shapeType;
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    /**
     * surface尺寸变化时回调, 记录可见宽高并重新适配各页
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface size becomes the view size used by every fit and offset calculation;
        // refitting follows so pages match the new size.
        mViewWidth = width;
        mViewHeight = height;
        System.out.println(this + " surfaceChanged(" + width + "," + height + ")");
        if (mPlaceHolderView != null) {
            mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
        }
        setScaleType(mScaleType);
    }

    /**
     * 创建的时候启动绘图线程、UI处理和触屏线程, 并初始化当前页
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 启动 绘制进程.
        initDrawThread();
        // Order matters: the draw thread comes first so the init message's redraw has a handler to
        // post to, and the touch thread last.
        initUIHandler();
        initTouchThread();
        // Creates, or re-creates after release(), the current page's item and starts its
        // background load.
        mUIHandler.postMessageInitPageItem(mPageIndex);
    }

    /**
     * surface 摧毁时候的回收动作
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * 服务器shape更新后本地shape更新
     */
    public void updateShape(int page, Shape shape) {
        // Copies the server version into the first local shape with the same id, then rebuilds the
        // page's bitmap and redraws; if no id matches, only the rebuild and redraw happen.
        if (mPageItems != null && page < mPageItems.length && mPageItems[page] != null) {
            Iterator<Shape> iterator = mPageItems[page].mShapeList.iterator();
            while (iterator.hasNext()) {
                Shape localShape = iterator.next();
                if (shape.id.equals(localShape.id)) {
                    localShape.copy(shape);
                    break;
                }
            }

            // 重绘整页
            mPageItems[page].recycleShapeBitmap();
            mDrawHandler.postMessageDraw();
        }
    }

    /**
     * 更新本地shape的id
     *
     * @param page  页码
     * @param shape 图形
     */
    public void updateShapeId(int page, Shape shape) {
        // Matches local shapes by number, not id, and gives every match the server id. If none
        // matches, the shape is added and its bounding rect measured for erase hits; a matched
        // LaserShape is also fully updated from the server copy.
        if (mPageItems == null) {
            return;
        }
        if (page < 0 || page >= mPageItems.length) {
            return;
        }
        if (mPageItems[page] == null) {
            return;
        }
        boolean isNew = true;
        for (Shape localShape : mPageItems[page].mShapeList) {
            if (shape.number.equals(localShape.number)) {
                localShape.id = shape.id;
                isNew = false;
            }
        }
        if (isNew) {
            mPageItems[page].mShapeList.offer(shape);
            shape.measureRect();
        } else if (shape instanceof LaserShape) {
            updateShape(page, shape);
        }
    }

    // -----------------------------------------
    // public method end
    // -----------------------------------------

    private static class FlipPageRunnable {
        /**
         * Held weakly so a pending animation does not keep the view alive; each method returns
         * early once the view is collected.
         */
        private WeakReference<LPWhiteBoardView> mWhiteBoardView;
        private OverScroller mScroller;
        /**
         * Every animation started here runs on mStickyScroller; TouchDrawHandler.computeScrollPage
         * steps both scrollers and copies positions into mCurrentPoint.
         */
        private OverScroller mStickyScroller;

        FlipPageRunnable(LPWhiteBoardView view) {
            mWhiteBoardView = new WeakReference<>(view);
            mScroller = new OverScroller(mWhiteBoardView.get().getContext());
            mStickyScroller = new OverScroller(mWhiteBoardView.get().getContext());
        }

        /**
         * Stops both scrollers where they are; mCurrentPoint keeps the last value that
         * computeScrollPage applied.
         */
        public void cancelFlip() {
            if (mScroller != null) {
                mScroller.forceFinished(true);
            }
            if (mStickyScroller != null) {
                mStickyScroller.forceFinished(true);
            }
        }

        public void fling(int offsetX, int targetPage) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            // viewWidth is the larger of the zoomed page width and the view width: the distance
            // one page must travel to leave the screen.
            LPWhiteBoardView view = mWhiteBoardView.get();
            // 从画板可见宽地开始计算
            int viewWidth = view.mPageItems[view.mPageIndex].mDisplayWidth *
                    view.mPageItems[view.mPageIndex].mDisplayScale > view.mViewWidth ?
                    (int) (view.mPageItems[view.mPageIndex].mDisplayWidth * view.mPageItems[view.mPageIndex].mDisplayScale) :
                    view.mViewWidth;
            // Forward flip: scrolls from offsetX to -viewWidth over 1000 ms and y back to 0; with
            // viewWidth 1000 and offsetX -250 the delta is -750. The backward flip mirrors this to
            // +viewWidth, and a snap back on the same page returns x to 0 over 500 ms without
            // moving y.
            if (targetPage > view.mPageIndex) {
                // 下一页
                mStickyScroller.startScroll(offsetX, view.mCurrentPoint.y,
                        -(viewWidth - Math.abs(offsetX)), -view.mCurrentPoint.y, 1000);
            } else if (targetPage < view.mPageIndex) {
                // 上一页
                mStickyScroller.startScroll(offsetX, view.mCurrentPoint.y,
                        viewWidth - Math.abs(offsetX), -view.mCurrentPoint.y, 1000);
            } else if (targetPage == view.mPageIndex) {
                // 当前页
                mStickyScroller.startScroll(offsetX, view.mCurrentPoint.y,
                        -offsetX, 0, 500);
            }
            // Starts the tick loop on the touch thread; the page switch happens there once the
            // scroll finishes.
            view.mTouchDrawHandler.postMessageComputeScrollPage(targetPage);
        }

        public void flingXY(int offsetX, int offsetX2, int offsetY, int offsetY2) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView view = mWhiteBoardView.get();
            // Animates x from offsetX to offsetX2 and y from offsetY to offsetY2 using
            // OverScroller's default duration; targeting the current page means no page switch at
            // the end.
            mStickyScroller.startScroll(offsetX, offsetY, offsetX2 - offsetX, offsetY2 - offsetY);
            view.mTouchDrawHandler.postMessageComputeScrollPage(view.mPageIndex);
        }

        public void flingY(int offsetY, int offsetY2) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView view = mWhiteBoardView.get();
            // Moves y only, from offsetY to offsetY2, keeping the current x.
            mStickyScroller.startScroll(view.mCurrentPoint.x, offsetY, 0, offsetY2 - offsetY);
            view.mTouchDrawHandler.postMessageComputeScrollPage(view.mPageIndex);
        }
    }

    // -----------------------------------------
    // static class begin
    // -----------------------------------------

    /**
     * 页元素缓存
     *
     * @see Picasso
     * @see Target
     */
    private static class PageItem implements Target {
        /**
         * URL the background was requested with, kept for the single retry in onBitmapFailed.
         */
        private String backUrl;
        /**
         * Limits onBitmapFailed to one retry per page item.
         */
        private boolean isBackUrlReloaded = false;
        /**
         * 缩放倍数
         */
        private float mDisplayScale = 1;

        /**
         * Page size in page units: the background bitmap size, or four times the document size in
         * anim mode. The on-screen size is this times mDisplayScale; zero means the page is not
         * measured yet.
         */
        private int mDisplayHeight;
        private int mDisplayWidth;
        /**
         * 缓存的背景
         */
        private Bitmap mBackBitmap;
        /**
         * 缓存的形状
         */
        private Bitmap mShapeBitmap;
        /**
         * 通过move获取, 在up的时候会被置为null
         */
        private Shape mDrawingShape;

        /**
         * Committed shapes in paint order; a concurrent queue because the touch, draw and main
         * threads all use it.
         */
        private ConcurrentLinkedQueue<Shape> mShapeList =
                new ConcurrentLinkedQueue<Shape>();
        /**
         * Server shape models waiting for the page size to be known; resetDisplayRect converts and
         * empties them.
         */
        private ConcurrentLinkedQueue<LPShapeModel> mShapeModelList =
                new ConcurrentLinkedQueue<LPShapeModel>();
        /**
         * 绘制形状图的优化逻辑就是看形状数是否变化了, 没变化说明至少目前没有新的东西增加
         */
        private int countOfShapes = 0;

        /**
         * Weak, like the handlers', so a Picasso target still loading does not keep the view
         * alive; Picasso itself holds targets weakly, so the view's mPageItems array is what keeps
         * this item reachable.
         */
        WeakReference<LPWhiteBoardView> mWhiteBoardView;

        public PageItem(LPWhiteBoardView whiteBoardView) {
            mWhiteBoardView = new WeakReference<>(whiteBoardView);
        }

        private void resetDisplayRect(int docWidth, int docHeight) {
            if (isAnimPPT) {
                // Anim-mode pages use a canvas four times the document size: 960 by 540 becomes
                // 3840 by 2160.
                docWidth = docWidth * 4;
                docHeight = docHeight * 4;
            }
            if (mWhiteBoardView.get() == null) {
                return;
            }
            // Fits the page to the view with the current scale type, which also sets its size and
            // picInitialScale.
            setScaleType(mWhiteBoardView.get().mScaleType,
                    (docWidth),
                    (docHeight));
            // Shapes already in the list are discarded; only queued models are rebuilt at the new
            // size.
            mShapeList.clear();
            if (mShapeModelList != null && mShapeModelList.size() > 0) {
                ArrayList<Shape> shapes = new ArrayList<Shape>();
                Iterator iterator = mShapeModelList.iterator();
                while (iterator.hasNext()) {
                    LPShapeModel shape = (LPShapeModel) iterator.next();
                    // Models the converter returns null for are skipped.
                    Shape sp = LPShapeConverter.getShapeFromModel(shape, mDisplayWidth, mDisplayHeight);
                    if (sp != null) {
                        shapes.add(sp);
                    }
                }
                mShapeList.addAll(shapes);
                mShapeModelList.clear();
            }
        }

        /**
         * 当前位移已经确定, 有PPT图片,形状图,临时绘制图形
         *
         * @param canvas
         * @param currentPointX 额外的横向偏移
         */
        public void draw(Canvas canvas, int currentPointX) {
            // Paints this page onto the surface canvas at its centred, zoomed position plus the
            // pan offset and the extra offset given for a neighbour page.
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView == null) {
                return;
            }
            // 世界矢量
            float currentPointY = 0;
            // Pan offset plus the neighbour offset from draw(); for the current page the extra
            // offset is 0.
            currentPointX = currentPointX + whiteBoardView.mCurrentPoint.x;
            currentPointY = currentPointY + whiteBoardView.mCurrentPoint.y;
            // Until a size is known, for example while the background is still loading, only the
            // placeholder is drawn, at the pan offset.
            if (mDisplayHeight == 0 || mDisplayWidth == 0 || mDisplayScale == 0) {
                if (whiteBoardView.getPlaceHolderView() != null) {
                    whiteBoardView.getPlaceHolderView().onDraw(canvas, currentPointX, currentPointY);
                }
                return;
            }
            // 画板绝对矢量
            int offsetX = (int) ((whiteBoardView.mViewWidth - mDisplayWidth * mDisplayScale) / 2);
            // With offsetX above, centres the zoomed page in the view: a 1000 px view and an 800
            // px page at scale 1 gives 100.
            int offsetY = (int) ((whiteBoardView.mViewHeight - mDisplayHeight * mDisplayScale) / 2);

            // The shape layer is built lazily at the unzoomed page size; a new bitmap starts with
            // count 0 so every shape is painted onto it.
            if (mShapeBitmap == null) {
                countOfShapes = 0;
                mShapeBitmap = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_4444);
            }

            // Shapes are re-painted over the bitmap only when the count differs from the last
            // draw, in page units with scale 1 and no offset; a snapshot gives a stable size while
            // other threads edit the list.
            ArrayList<Shape> shapes = new ArrayList<Shape>(mShapeList);
            Canvas shapeCanvas = new Canvas(mShapeBitmap);
            if (shapes.size() != countOfShapes) {
                for (Shape shape : shapes) {
                    shape.onDraw(shapeCanvas, 1, 0, 0);
                }
            }
            countOfShapes = shapes.size();

            // Destination for both bitmaps: the zoomed page rect at the centring plus pan offset;
            // drawBitmap stretches each bitmap into it.
            Rect shapeRect = new Rect();
            shapeRect.left = offsetX + currentPointX;
            shapeRect.top = (int) (offsetY + currentPointY);
            shapeRect.right = (int) (shapeRect.left + mDisplayWidth * mDisplayScale);
            shapeRect.bottom = (int) (shapeRect.top + mDisplayHeight * mDisplayScale);

            // In anim mode only the shape layer is drawn, since no background image is loaded
            // there.
            if (isAnimPPT) {
                if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                    canvas.drawBitmap(mShapeBitmap, null, shapeRect, whiteBoardView.mShapePaint);
                }
            } else {
                // Without a loaded background, the placeholder is drawn instead and the shape
                // layer is not drawn.
                if (mBackBitmap != null && !mBackBitmap.isRecycled()) {

                    // - draw background
                    canvas.drawBitmap(mBackBitmap, null, shapeRect, whiteBoardView.mShapePaint);

                    // - draw shapeBitmap
                    if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                        canvas.drawBitmap(mShapeBitmap, null, shapeRect, whiteBoardView.mShapePaint);
                    }
                } else {
                    if (whiteBoardView.getPlaceHolderView() != null) {
                        whiteBoardView.getPlaceHolderView().onDraw(canvas, currentPointX, currentPointY);
                    }
                }
            }
            // draw drawing shape
            if (mDrawingShape != null) {
                // The in-progress stroke is not on the bitmap yet, so it is drawn straight onto
                // the surface with the zoom and screen offset.
                mDrawingShape.onDraw(canvas, mDisplayScale, offsetX + currentPointX, offsetY + currentPointY);
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Retries once, only for URLs starting with "http", with a 720 by 720 size suffix;
            // generateAliCloudImage strips the old '@' part first, so the suffix is replaced
            // rather than added.
            if (mWhiteBoardView.get() == null) {
                return;
            }
            if (!isBackUrlReloaded && backUrl.startsWith("http")) {
                Picasso.with(mWhiteBoardView.get().getContext()).load(generateAliCloudImage(backUrl, DEFAULT_PPT_WIDTH, DEFAULT_PPT_WIDTH)).into(this);
                isBackUrlReloaded = true;
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // The loaded bitmap's pixel size becomes the page size, which fits the page and
            // converts queued shape models; neighbouring backgrounds are then prefetched.
            mBackBitmap = bitmap;

            // 根据画布大小，做宽高自适应处理
            resetDisplayRect(mBackBitmap.getWidth(), mBackBitmap.getHeight());
            if (mWhiteBoardView.get() != null) {
                mWhiteBoardView.get().preload();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        /**
         * 回收shape Bitmap, 下次绘制时重新生成
         */
        public void recycleShapeBitmap() {
            // Drops the reference so the next draw creates a new empty bitmap and repaints every
            // shape in the list onto it.
            final Bitmap delectBitmap = mShapeBitmap;
            if (delectBitmap != null) {
                delectBitmap.isRecycled();
            }
            mShapeBitmap = null;
        }

        /**
         * 设置显示效果
         *
         * @param scale       显示倍数
         * @param docWidth    绘制画布宽度
         * @param docHeight   绘制画布高度
         */
        public void setScale(float scale, int docWidth, int docHeight) {
            // A zero scale is ignored; otherwise scale and size are stored and a redraw is posted
            // if the draw thread exists.
            if (scale == 0) {
                return;
            }
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            mDisplayScale = scale;
            mDisplayHeight = docHeight;
            mDisplayWidth = docWidth;
            if (whiteBoardView.mDrawHandler != null) {
                whiteBoardView.mDrawHandler.postMessageDraw();
            }

        }

        /**
         * scale type scaleType 主要处理逻辑是根据使用者的需求, 将当前要渲染的PPT按照合适的比例显示, 主要包含两种方式: 铺满和置中 铺满的比例是按照, 需要显示宽和可用宽的比例, 高当宽 置中是保证整个PPT都显示
         * @param scaleType 缩放模式
         * @param docWidth 绘制画布宽度
         * @param docHeight 绘制画布高度
         */
        public void setScaleType(ScaleType scaleType, int docWidth, int docHeight) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();

            if (scaleType == ScaleType.FIT_CENTER) {
                float heightScale = (float) whiteBoardView.mViewHeight / docHeight;
                // FIT_CENTER: scale to the view height unless the width would then overflow, in
                // which case scale to the width. With a 1000 by 600 view, an 800 by 600 page gets
                // 1.0, while a 1600 by 600 page gets 1000/1600 = 0.625.
                if (docWidth * heightScale > (whiteBoardView.mViewWidth)) {
                    // 按照宽缩放
                    heightScale = (float) (whiteBoardView.mViewWidth) / docWidth;
                }
                // The fitted scale is the base for the pinch-zoom limits.
                whiteBoardView.picInitialScale = heightScale;
                setScale(heightScale, docWidth, docHeight);
            } else {
                // Otherwise scale to the view width unless the height would then fall short, in
                // which case scale to the height, so the page always covers the view; an 800 by
                // 600 page in a 1000 by 600 view gets 1.25 and is 750 px tall.
                float widthScale = (float) (whiteBoardView.mViewWidth) / docWidth;
                if (docHeight * widthScale < (whiteBoardView.mViewHeight)) {
                    // 按照高缩放
                    widthScale = (float) (whiteBoardView.mViewHeight) / docHeight;
                }
                whiteBoardView.picInitialScale = widthScale;
                setScale(widthScale, docWidth, docHeight);
            }
        }

        /**
         * Zooms while keeping the current page size.
         */
        public void setScale(float scale) {
            setScale(scale, mDisplayWidth, mDisplayHeight);
        }
    }

    /**
     * 白板的缩放准则
     */
    public enum ScaleType {
        /**
         * X轴无缝缩放
         */
        FIT_XY,
        /**
         * 同比缩放全包围
         */
        FIT_CENTER
    }

    /**
     * 副线程的触屏操作
     *
     * @see DrawHandler
     * @see UIHandler
     */
    static class TouchDrawHandler extends InnerHandler {
        /**
         * These values are both message codes and the stroke state: a stroke starts only from
         * NONE, moves only from START or MOVE, and END is sent only if a move happened, so a tap
         * without movement commits nothing. MSG_COMPUTE_SCROLL does nothing when handled.
         */
        private final int MSG_TOUCH_DRAW_NONE = -1;
        private final int MSG_TOUCH_DRAW_START = 0;
        private final int MSG_TOUCH_DRAW_MOVE = 1;
        private final int MSG_TOUCH_DRAW_END = 2;
        private final int MSG_PAGE_COMPUTE_SCROLL = 3;
        private final int MSG_COMPUTE_SCROLL = 4;
        private final int MSG_TOUCH_ERASE = 5;
        /**
         * 当前绘制
         */
        private Shape shape;

        /**
         * 绘制状态
         */
        private int mDrawState = MSG_TOUCH_DRAW_NONE;

        public TouchDrawHandler(LPWhiteBoardView whiteBoardView, Looper looper) {
            super(whiteBoardView, looper);
        }

        /**
         * 计算位移,手指在board上的坐标经过board的平移和缩放都会收到影响
         */
        private Point computePosition(int x, int y) {
            // Converts view coordinates to page units: subtract the centring offset, clamp to the
            // zoomed page, subtract the pan, divide by the zoom. With a 1000 px view, an 800 px
            // page at scale 1 and no pan, x = 500 becomes 400. Returns null when the current page
            // has no item.
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            PageItem pageItem = whiteBoardView.mPageItems[whiteBoardView.mPageIndex];
            if (pageItem == null) {
                return null;
            }
            int offsetX = (int) ((whiteBoardView.mViewWidth - pageItem.mDisplayWidth * pageItem.mDisplayScale) / 2);
            int offsetY = (int) ((whiteBoardView.mViewHeight - pageItem.mDisplayHeight * pageItem.mDisplayScale) / 2);
            x = Math.max(0, Math.min(x - offsetX, (int) (pageItem.mDisplayWidth * pageItem.mDisplayScale)));
            y = Math.max(0, Math.min(y - offsetY, (int) (pageItem.mDisplayHeight * pageItem.mDisplayScale)));
            x = x - whiteBoardView.mCurrentPoint.x;
            y = y - whiteBoardView.mCurrentPoint.y;
            if (pageItem.mDisplayScale != 0) {
                x = (int) (x / pageItem.mDisplayScale);
                y = (int) (y / pageItem.mDisplayScale);
            }
            return new Point(x, y);
        }

        // 推进翻页滚动, 滚动结束后切换到目标页
        private void computeScrollPage(final int targetPage) {
            // One animation tick: it applies the scroller positions to mCurrentPoint, re-posts
            // itself while a scroller is running and posts a redraw. When both have stopped and
            // the target differs from the current page, the draw thread switches pages with
            // fromScroll set, which leads to onPageHandSelected.
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView == null) {
                return;
            }
            FlipPageRunnable runnable = whiteBoardView.mFlipPageRunnable;
            if (runnable == null) {
                return;
            }
            OverScroller scroller = runnable.mScroller;
            OverScroller stickyScroller = runnable.mStickyScroller;
            if (scroller.computeScrollOffset()) {
                // If mScroller is within 50 px of its end but not exactly there, it is stopped and
                // the rest is handed to fling, which finishes on the sticky scroller.
                if (Math.abs(scroller.getFinalX() - scroller.getCurrX()) < 50 &&
                        Math.abs(scroller.getFinalX() - scroller.getCurrX()) != 0) {
                    scroller.forceFinished(true);
                    runnable.fling(scroller.getCurrX(), targetPage);
                } else {
                    whiteBoardView.mCurrentPoint.x = scroller.getCurrX();
                    whiteBoardView.mCurrentPoint.y = scroller.getCurrY();
                    postMessageComputeScrollPage(targetPage);
                }
            }
            // The sticky scroller drives all flip, snap-back and vertical-settle animations.
            if (stickyScroller.computeScrollOffset()) {
                whiteBoardView.mCurrentPoint.x = stickyScroller.getCurrX();
                whiteBoardView.mCurrentPoint.y = stickyScroller.getCurrY();
                postMessageComputeScrollPage(targetPage);
            }
            if (whiteBoardView.mDrawHandler == null) {
                return;
            }
            whiteBoardView.mDrawHandler.postMessageDraw();
            // A snap back to the current page ends here with no page message.
            if (!scroller.computeScrollOffset() && stickyScroller.isFinished() &&
                    whiteBoardView.mDrawHandler != null && targetPage != whiteBoardView.mPageIndex) {
                whiteBoardView.mDrawHandler.postMessagePageSelectedRecycle(targetPage, true);
                runnable.cancelFlip();
            }
        }

        /**
         * 擦除最后一个,目前只能指定当前页擦除, 擦除指定图形
         */
        private void eraseLastShapeAtPosition(Point position) {
            // Scans from the newest shape backwards, so the topmost shape whose bounding rect
            // contains the point, in page units, is erased. The listener is told only if the shape
            // is still in the list when removed; the bitmap is then rebuilt so the removal shows.
            LPWhiteBoardView view = mWhiteBoardView.get();
            Shape eraseShape = null;
            ArrayList<Shape> shapes =
                    new ArrayList<Shape>(view.mPageItems[view.mPageIndex].mShapeList);
            for (int i = shapes.size() - 1; i >= 0; i--) {
                Rect rect = shapes.get(i).getRect();
                if (rect.contains(position.x, position.y)) {
                    eraseShape = shapes.get(i);
                    break;
                }
            }
            if (eraseShape != null) {
                if (view.mPageItems[view.mPageIndex].mShapeList.contains(eraseShape)) {
                    view.mPageItems[view.mPageIndex].mShapeList.remove(eraseShape);
                    if (view.mShapeListener != null) {
                        view.mShapeListener.eraseShape(eraseShape, view.mPageIndex);
                    }
                }
            }
            view.mDrawHandler.postMessageRecycleShapeBitmap();
            view.mDrawHandler.postMessageDraw();
            return;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message needs the current page item; without one it is dropped, and the
            // trailing redraw is skipped too.
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView.mPageItems == null) {
                return;
            }
            Point position;
            PageItem pageItem = whiteBoardView.mPageItems[whiteBoardView.mPageIndex];
            if (pageItem == null) {
                return;
            }
            switch (msg.what) {
                // The stroke gets a copy of the shared paint with its width multiplied by the
                // current zoom (6 at scale 1.5 gives 9) while drawn on screen; at commit its paint
                // is replaced by the shared unscaled one before it is painted onto the page-unit
                // bitmap. No message goes to the listener until the stroke is committed.
                case MSG_TOUCH_DRAW_START:
                    // 考虑一下点的问题
                    Paint paint = new Paint(whiteBoardView.mShapePaint);
                    // 结合当前矩阵考虑一下, 如果是涂鸦画笔的粗度
                    paint.setStrokeWidth(paint.getStrokeWidth() * pageItem.mDisplayScale);
                    shape = ShapeUtils.createShape(whiteBoardView.mShapeType, paint);
                    position = computePosition(msg.arg1, msg.arg2);
                    shape.setSourcePoint(position);
                    // 不发送，发送占时间
                    break;
                case MSG_TOUCH_DRAW_MOVE:
                    position = computePosition(msg.arg1, msg.arg2);
                    if (shape == null) {
                        return;
                    }
                    shape.appendPoint(position);
                    // The shape becomes the page's in-progress shape once it reports itself valid,
                    // and only while it is not already in the committed list.
                    if (shape.isValid() && !pageItem.mShapeList.contains(shape)) {
                        pageItem.mDrawingShape = shape;
                    }
                    break;
                case MSG_TOUCH_DRAW_END:
                    if (shape == null) {
                        return;
                    }
                    // Measures the bounding rect that eraser hit tests use.
                    shape.measureRect();
                    if (pageItem.mDrawingShape != null) {
                        pageItem.mDrawingShape.setPaint(whiteBoardView.mShapePaint);
                        // The commit is handed to the draw thread, which paints the shape onto the
                        // bitmap, inserts it and notifies the shape listener.
                        whiteBoardView.mDrawHandler.postMessageSyncDrawingShapeWithShapeBitmap();
                    }
                    break;
                case MSG_PAGE_COMPUTE_SCROLL:
                    computeScrollPage(msg.arg1);
                    break;
                case MSG_COMPUTE_SCROLL:
                    break;
                case MSG_TOUCH_ERASE:
                    eraseLastShapeAtPosition(computePosition(msg.arg1, msg.arg2));
                    break;
                default:
                    break;
            }
            // Every handled message ends with a redraw so the stroke or scroll shows at once.
            if (whiteBoardView.mDrawHandler != null) {
                whiteBoardView.mDrawHandler.postMessageDraw();
            }
        }

        public void postMessageComputeScroll() {
            sendEmptyMessage(MSG_COMPUTE_SCROLL);
        }

        /**
         * Each tick carries the target page in arg1, so the final page switch knows where to go.
         */
        public void postMessageComputeScrollPage(int targetPage) {
            Log.i("LPWhiteBoardView", "postMessageComputeScrollPage");
            Message msg = new Message();
            msg.what = MSG_PAGE_COMPUTE_SCROLL;
            msg.arg1 = targetPage;
            sendMessage(msg);
        }

        public void postMessageDrawEnd() {
            // Ends the stroke only if at least one move was sent; the state always returns to
            // NONE.
            if (mDrawState == MSG_TOUCH_DRAW_MOVE) {
                sendEmptyMessage(MSG_TOUCH_DRAW_END);
            }
            mDrawState = MSG_TOUCH_DRAW_NONE;
        }

        public void postMessageDrawMove(int x, int y) {
            // Moves are accepted only after a start; otherwise they are dropped.
            if (mDrawState >= MSG_TOUCH_DRAW_START &&
                    mDrawState <= MSG_TOUCH_DRAW_MOVE) {
                mDrawState = MSG_TOUCH_DRAW_MOVE;
                Message msg = new Message();
                msg.what = MSG_TOUCH_DRAW_MOVE;
                msg.arg1 = x;
                msg.arg2 = y;
                sendMessage(msg);
            }
        }

        public void postMessageDrawStart(int x, int y) {
            // A new stroke starts only when none is in progress.
            if (mDrawState == MSG_TOUCH_DRAW_NONE) {
                mDrawState = MSG_TOUCH_DRAW_START;
                Message msg = new Message();
                msg.what = MSG_TOUCH_DRAW_START;
                msg.arg1 = x;
                msg.arg2 = y;
                sendMessage(msg);
            }
        }

        public void postMessageEraseShape(int x, int y) {
            Message msg = new Message();
            msg.what = MSG_TOUCH_ERASE;
            msg.arg1 = x;
            msg.arg2 = y;
            sendMessage(msg);
            // Erasing also resets the stroke state, so a tap in eraser mode cannot leave a stroke
            // half started.
            mDrawState = MSG_TOUCH_DRAW_NONE;
        }
    }

    /**
     * 主线程负责页面初始化、图形加载和翻页状态的回调
     *
     * @see DrawHandler
     * @see TouchDrawHandler
     */
    static class UIHandler extends InnerHandler {
        /**
         * 翻页回调
         */
        private final int MSG_PAGE_SELECTED = 1;
        /**
         * The codes select page creation, page-selected callbacks after programmatic or
         * drag-driven changes, and the shape load that sets the page size.
         */
        private final int MSG_GET_CURRENT_PAGE_ITEM = 0;
        private final int MSG_NOTIFY_LOAD_SHAPE_FROM_H5 = 2;
        private final int MSG_PAGE_HAND_SCROLL_SELECTED = 3;

        public UIHandler(LPWhiteBoardView whiteBoardView, Looper looper) {
            super(whiteBoardView, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            // After release() the page array is rebuilt empty from the adapter, so a new surface
            // reloads every page.
            if (whiteBoardView.mPageItems == null && whiteBoardView.mPageAdapter != null) {
                whiteBoardView.mPageItems = new PageItem[whiteBoardView.mPageAdapter.getCount()];
            }
            switch (msg.what) {
                case MSG_GET_CURRENT_PAGE_ITEM:
                    int targetPage = msg.arg1;
                    if (whiteBoardView.mPageItems == null) {
                        return;
                    }
                    // Out-of-range requests, such as those for neighbours at the ends, are
                    // ignored.
                    if (targetPage < 0 || targetPage >= whiteBoardView.mPageItems.length) {
                        return;
                    }
                    // An item is created only for an empty slot. If the adapter gives an empty
                    // URL, nothing is stored, so the slot stays null and later requests try again.
                    if (whiteBoardView.mPageItems[targetPage] == null) {
                        PageItem item = new PageItem(whiteBoardView);
                        String backUrl = whiteBoardView.mPageAdapter.getBackground(targetPage);
                        int docWidth = whiteBoardView.mPageAdapter.getDocWidth(targetPage);
                        int docHeight = whiteBoardView.mPageAdapter.getDocHeight(targetPage);
                        if (TextUtils.isEmpty(backUrl)) {
                            return;
                        }
                        if (backUrl.startsWith("file://")) {
                            Picasso.with(whiteBoardView.getContext()).load(backUrl).into(item);
                        } else {
                            backUrl = generateAliCloudImage(backUrl, docWidth, docHeight);
                            Log.i("lpwhiteboardview", backUrl);
                            if (!isAnimPPT) {
                                Picasso.with(whiteBoardView.getContext()).load(backUrl).into(item);
                            }
                        }
                        // The item is stored before the image arrives; until then its size is zero
                        // and draw shows the placeholder.
                        item.backUrl = backUrl;
                        whiteBoardView.mPageItems[targetPage] = item;
                    }
                    if (whiteBoardView.mDrawHandler != null) {
                        whiteBoardView.mDrawHandler.postMessageDraw();
                    }
                    break;
                // Both selection cases reset the zoom marker, so the next pinch starts from the
                // new page's fitted scale.
                case MSG_PAGE_SELECTED:
                    // 重置缩放
                    whiteBoardView.currentScaleFactor = 1;
                    if (whiteBoardView.mOnPageSelectedListener != null) {
                        whiteBoardView.mOnPageSelectedListener.onPageSelected(whiteBoardView, whiteBoardView.mPageIndex);
                    }
                    break;
                case MSG_PAGE_HAND_SCROLL_SELECTED:
                    // 重置缩放
                    whiteBoardView.currentScaleFactor = 1;
                    if (whiteBoardView.mOnPageSelectedListener != null) {
                        whiteBoardView.mOnPageSelectedListener.onPageHandSelected(whiteBoardView, whiteBoardView.mPageIndex);
                    }
                    break;
                // Acts on whatever page is current when it runs, with the document width and
                // height carried in arg1 and arg2.
                case MSG_NOTIFY_LOAD_SHAPE_FROM_H5: {
                    if (whiteBoardView.mPageItems == null) {
                        return;
                    }
                    if (whiteBoardView.mPageItems[whiteBoardView.mPageIndex] == null) {
                        return;
                    }
                    whiteBoardView.mPageItems[whiteBoardView.mPageIndex].resetDisplayRect(msg.arg1, msg.arg2);
                    break;
                }
            }
        }

        /**
         * Asks the main thread to create the item for a page if its slot is empty, then redraw.
         */
        public void postMessageInitPageItem(int targetPage) {
            Message msg = new Message();
            msg.what = MSG_GET_CURRENT_PAGE_ITEM;
            msg.arg1 = targetPage;
            sendMessage(msg);
        }

        /**
         * Packs only the document width and height; the handler applies them to the page current
         * at that time.
         */
        public void postMessageLoadShape(int targetPage, int docWidth, int docHeight) {
            Message msg = new Message();
            msg.what = MSG_NOTIFY_LOAD_SHAPE_FROM_H5;
            msg.arg1 = docWidth;
            msg.arg2 = docHeight;
            sendMessage(msg);
        }

        public void postMessagePageHandScrollSelected() {
            Log.i("LPWhiteBoardView", "postMessagePageHandScrollSelected");
            sendEmptyMessage(MSG_PAGE_HAND_SCROLL_SELECTED);
        }

        public void postMessagePageSelected() {
            Log.i("LPWhiteBoardView", "postMessagePageSelected");
            sendEmptyMessage(MSG_PAGE_SELECTED);
        }
    }

    /**
     * 绘图线程
     *
     * @see TouchDrawHandler
     */
    private static class DrawHandler extends InnerHandler {
        private static final int MSG_DRAW_WHITE_BOARD = 1;
        private static final int MSG_RECYCLE_SHAPE_BITMAP = 2;
        private static final int MSG_RECYCLE_SHAPE_LIST = 3;
        private static final int MSG_PAGE_SELECTED_RECYCLE = 4;
        private static final int MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP = 5;
        private static final int MSG_PAGE_ITEM_RECYCLE = 6;

        /**
         * Set while draw() runs, so an overlapping draw message returns instead of locking the
         * surface twice.
         */
        private final AtomicBoolean isDrawing = new AtomicBoolean();

        DrawHandler(LPWhiteBoardView whiteboardView, Looper looper) {
            super(whiteboardView, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView.mPageItems == null) {
                return;
            }
            if (whiteBoardView.mPageIndex >= whiteBoardView.mPageItems.length) {
                return;
            }
            PageItem pageItem = whiteBoardView.mPageItems[whiteBoardView.mPageIndex];
            // Draw and page-select messages run without a current item, because they either skip
            // drawing or make a different page current; the rest need one.
            if (pageItem == null && msg.what != MSG_DRAW_WHITE_BOARD && msg.what != MSG_PAGE_SELECTED_RECYCLE) {
                return;
            }
            switch (msg.what) {
                case MSG_DRAW_WHITE_BOARD:
                    // Painting is gated by mNeedDraw, but the loop continues either way: pending
                    // draws are removed and one is scheduled 150 ms later, so bursts of requests
                    // collapse into one.
                    if (whiteBoardView.mNeedDraw.get()) {
                        if (isDrawing.get()) {
                            // if we are drawing
                            return;
                        }
                        isDrawing.set(true);
                        try {
                            whiteBoardView.draw();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            isDrawing.set(false);
                        }
                    }
                    removeMessages(MSG_DRAW_WHITE_BOARD);
                    postMessageDrawDelay();
                    break;
                // The recycle and clear messages act on the page current when they run.
                case MSG_RECYCLE_SHAPE_BITMAP:
                    // 回收形状图
                    pageItem.recycleShapeBitmap();
                    break;
                case MSG_RECYCLE_SHAPE_LIST:
                    pageItem.mShapeList.clear();
                    break;
                // Anim mode: the current page's item is dropped completely so UIHandler builds a
                // new one when the change finishes.
                case MSG_PAGE_ITEM_RECYCLE:
                    int position = whiteBoardView.mPageIndex;
                    PageItem item = whiteBoardView.mPageItems[position];
                    if (item == null) {
                        return;
                    }
                    // 回收一些东西
                    item.recycleShapeBitmap();
                    item.mShapeList.clear();
                    whiteBoardView.mPageItems[position] = null;
                    break;
                case MSG_PAGE_SELECTED_RECYCLE:
                    // Switches the page and resets the pan, then drops the old page's item so it
                    // reloads when shown again. The callback matches the source: arg2 = 1 from a
                    // drag-driven flip calls onPageHandSelected, otherwise onPageSelected.
                    int currentIndex = whiteBoardView.mPageIndex;
                    whiteBoardView.mPageIndex = msg.arg1;
                    whiteBoardView.mCurrentPoint = new Point(0, 0);
                    if (whiteBoardView.mPageItems == null) {
                        return;
                    }
                    if (currentIndex == whiteBoardView.mPageIndex) {
                        return;
                    }
                    position = currentIndex;
                    item = whiteBoardView.mPageItems[position];
                    if (item == null) {
                        return;
                    }
                    // 回收一些东西
                    item.recycleShapeBitmap();
                    item.mShapeList.clear();
                    whiteBoardView.mPageItems[position] = null;
                    Log.i("LPWhiteBoardView", "handleMessage");
                    // The page-changed callback is sent only when an old item existed and was
                    // dropped.
                    if (msg.arg2 == 1) {
                        whiteBoardView.mUIHandler.postMessagePageHandScrollSelected();
                    } else {
                        whiteBoardView.mUIHandler.postMessagePageSelected();
                    }
                    break;
                // Commits a finished stroke: it is painted onto the page bitmap if one exists,
                // added to the list through insertShape, and sent to the listener with the page
                // size and the current page index.
                case MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP:
                    // 自己画线的时候
                    Shape shape = pageItem.mDrawingShape;
                    if (shape == null) {
                        return;
                    }
                    if (pageItem.mShapeBitmap != null && !pageItem.mShapeBitmap.isRecycled()) {
                        shape.onDraw(new Canvas(pageItem.mShapeBitmap),
                                1, 0, 0);
                        pageItem.mDrawingShape = null;
                    }
                    whiteBoardView.insertShape(shape);
                    if (whiteBoardView.mShapeListener != null) {
                        whiteBoardView.mShapeListener.sendShape(shape,
                                pageItem.mDisplayWidth,
                                pageItem.mDisplayHeight,
                                whiteBoardView.mPageIndex,
                                whiteBoardView.mPageIndex);
                    }
                    break;
            }
        }

        void postMessageClearShapeList() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_LIST);
        }

        /**
         * Removes pending draws first so a burst of requests leads to one repaint.
         */
        void postMessageDraw() {
            removeMessages(MSG_DRAW_WHITE_BOARD);
            sendEmptyMessage(MSG_DRAW_WHITE_BOARD);
        }

        void postMessageDrawDelay() {
            sendEmptyMessageDelayed(MSG_DRAW_WHITE_BOARD, 150);
        }

        void postMessagePageSelectedRecycle(int targetPage, boolean fromScroll) {
            Message msg = new Message();
            msg.what = MSG_PAGE_SELECTED_RECYCLE;
            msg.arg1 = targetPage;
            // arg2 records whether the switch came from a drag flip (1) or a call (0).
            msg.arg2 = fromScroll ? 1 : 0;
            sendMessage(msg);
        }

        void postMessageRecyclePageItemOnAnimPPT() {
            sendEmptyMessage(MSG_PAGE_ITEM_RECYCLE);
        }

        void postMessageRecycleShapeBitmap() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_BITMAP);
        }

        void postMessageSyncDrawingShapeWithShapeBitmap() {
            sendEmptyMessage(MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP);
        }
    }

    /**
     * 描述: 任何消息体都需要找到上层容器
     */
    static class InnerHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep the view alive; every handleMessage checks
         * it first.
         */
        WeakReference<LPWhiteBoardView> mWhiteBoardView;

        InnerHandler(LPWhiteBoardView whiteBoardView, Looper looper) {
            super(looper);
            mWhiteBoardView = new WeakReference<LPWhiteBoardView>(whiteBoardView);
        }
    }


    /**
     * 页数据提供适配器
     */
    public static abstract class PageAdapter {
        /**
         * Must give the background URL for an index; an empty string leaves that page without an
         * item. preload also calls it with neighbouring indices that can fall outside
         * 0..getCount()-1.
         */
        public abstract String getBackground(int index);

        public abstract int getCount();

        /**
         * 获取当前页原图宽度
         */
        public abstract int getDocWidth(int index);

        /**
         * 获取当前页原图高度
         */
        public abstract int getDocHeight(int index);
    }

    /**
     * 描述: 发送形状回调
     */
    public interface LPShapeSenderListener {
        /**
         * 划出线后回调的状态分发动作
         * @param shape 产生图形
         * @param width 当前页宽度
         * @param height 当前页高度
         * @param page  当前页码
         * @param selectedPage 当前展示页
         */
        void sendShape(Shape shape, int width, int height, int page, int selectedPage);

        /**
         * 擦除某个Shape
         * @param shape shape
         * @param page shape 所在页码
         */
        void eraseShape(Shape shape, int page);

        /**
         * Request all shapes in shape model list
         */
        void requestPageAllShape(int pageIndex);
    }

    /**
     * 描述: 位移接口
     */
    public interface OnBoardTouchListener {
        /**
         * @param isForward true-手指向右滑动, false-手指向左滑动
         * @param offset    滑动进度, 0-100
         * @param isUp      当前滑动方向上是否已没有可切换的步骤
         */
        void onBoardTouch(boolean isForward, int offset, boolean isUp);

        /**
         * 当松手时调用
         */
        void onTouchEnd();
    }

    /**
     * 描述: 切换PPT页码监听
     */
    public interface OnPageSelectedListener {
        /**
         * @param page 当前页
         */
        void onPageSelected(LPWhiteBoardView view, int page);

        /**
         * page hand scrolled to
         */
        void onPageHandSelected(LPWhiteBoardView view, int page);
    }

    /**
     * 描述: 单击回调监听
     */
    public interface OnSingleTapListener {
        /**
         * @param view 当前白板view
         */
        void onSingleTap(LPWhiteBoardView view);
    }

    /**
     * 描述: 双击回调监听
     */
    public interface OnDoubleTapListener {
        /**
         * @param view 当前白板view
         */
        void onDoubleTap(LPWhiteBoardView view);
    }
}
