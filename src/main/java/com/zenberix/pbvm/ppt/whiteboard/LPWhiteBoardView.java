/*
 * Shows a paged document on a SurfaceView, with one background image per page and vector shapes on
 * top, and lets the user pan, pinch-zoom, swipe between pages and draw or erase shapes. Work is
 * split over three handlers. UIHandler runs on the main looper: it creates page items, loads their
 * backgrounds through Picasso and fires page-selected callbacks. DrawHandler runs on its own
 * thread: it repaints the surface on a self-rescheduling 150 ms loop and performs page switches
 * and recycling. TouchDrawHandler runs on a second thread: it turns touch points into shapes and
 * steps the FlipPageRunnable scrollers. All three share mPageItems, mPageIndex and mCurrentPoint
 * without locks, and the threads exist only between surfaceCreated and surfaceDestroyed. When the
 * static isAnimPPT is set, the board is a translucent overlay whose horizontal swipes become step
 * or page moves on an LPAnimPPTRouterListener.
 */
package com.zenberix.pbvm.ppt.whiteboard;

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
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.LPShapeModel;
import com.zenberix.pbvm.ppt.util.LPShapeConverter;
import com.zenberix.pbvm.ppt.util.ShapeUtils;
import com.zenberix.pbvm.ppt.views.PlaceHolderView;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterCallbackListener;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterListener;
import com.zenberix.pbvm.ppt.whiteboard.animppt.LPVibratorUtil;
import com.zenberix.pbvm.ppt.whiteboard.shape.LaserShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.Shape;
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

public class LPWhiteBoardView extends SurfaceView implements SurfaceHolder.Callback, LPAnimPPTRouterCallbackListener {

    /**
     * Copies the four navigation flags into static fields, which outlive this instance, so that a
     * later loadAnimStatus, on this or another instance, can restore them; isAnimStatusSaved marks
     * that a copy is pending.
     */
    public void saveAnimStatus() {
        isAnimStatusSaved = true;
        hasNextStepStatic = hasNextStep;
        hasPrevStepStatic = hasPrevStep;
        hasNextPageStatic = hasNextPage;
        hasPrevPageStatic = hasPrevPage;
    }

    /**
     * Restores the flags saved by saveAnimStatus and, if the surface exists, rebuilds the current
     * page item and resizes it to the static width and height last recorded by
     * onAnimPageChangeFinish; without a UIHandler only the flags come back.
     */
    public void loadAnimStatus() {
        isAnimStatusSaved = false;
        hasNextStep = hasNextStepStatic;
        hasPrevStep = hasPrevStepStatic;
        hasNextPage = hasNextPageStatic;
        hasPrevPage = hasPrevPageStatic;

        if (mUIHandler != null) {
            mUIHandler.postMessageInitPageItem(mPageIndex);
            mUIHandler.postMessageLoadShape(mPageIndex, width, height);
        }
    }

    /**
     * Receives step and page moves from swipes in animated mode and page jumps from
     * setCurrentPageIndex; it must be set before either path runs.
     */
    private LPAnimPPTRouterListener animPPTRouterListener;
    public boolean hasNextStep;
    public boolean hasPrevStep;
    public boolean hasNextPage;
    public boolean hasPrevPage;
    /**
     * Document size passed to the last onAnimPageChangeFinish; being static, it is shared by all
     * instances and reused by loadAnimStatus.
     */
    private static int width, height;
    /**
     * True between saveAnimStatus and loadAnimStatus; the four static flags below hold the copied
     * navigation state across instances.
     */
    public static boolean isAnimStatusSaved;
    public static boolean hasNextStepStatic;
    public static boolean hasPrevStepStatic;
    public static boolean hasNextPageStatic;
    public static boolean hasPrevPageStatic;

    public void setAnimPPTRouterListener(LPAnimPPTRouterListener animPPTRouterListener) {
        this.animPPTRouterListener = animPPTRouterListener;
    }

    /**
     * True from onAnimPageChangeStart until onAnimPageChangeFinish; while set, onAnimTouchEvent
     * swallows every touch so no swipe starts during the transition.
     */
    private boolean isAnimPPTPageChange = false;
    /**
     * Global mode switch read by initParameters, onTouchEvent, UIHandler and PageItem; it must be
     * set before the view is constructed for the translucent on-top surface and the thinner
     * default stroke to apply.
     */
    public static boolean isAnimPPT;

    @Override
    public void onAnimPageChangeStart(boolean isSaveStatus) {
        if (!isSaveStatus) {
            mDrawHandler.postMessageRecyclePageItemOnAnimPPT();
        }
        isAnimPPTPageChange = true;
    }

    @Override
    public void onAnimPageChangeFinish(final int pageIndex, final int width, final int height, boolean hasPrevPage, boolean hasNextPage, boolean hasPrevStep, boolean hasNextStep, boolean isSaveStatus) {
        isAnimPPTPageChange = false;
        this.mPageIndex = pageIndex;
        this.hasNextStep = hasNextStep;
        this.hasPrevStep = hasPrevStep;
        this.hasNextPage = hasNextPage;
        this.hasPrevPage = hasPrevPage;
        if (!isSaveStatus) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mUIHandler == null) {
                        return;
                    }
                    mUIHandler.postMessageInitPageItem(LPWhiteBoardView.this.mPageIndex);
                    Log.i("LPWhiteBoardView", "onAnimPageChangeFinish");
                    mUIHandler.postMessagePageSelected();
                    mUIHandler.postMessageLoadShape(LPWhiteBoardView.this.mPageIndex, width, height);
                    LPWhiteBoardView.width = width;
                    LPWhiteBoardView.height = height;
                }
            });
        }
    }

    /**
     * Timer that re-enables single taps one second after the last one; release disposes it.
     */
    private Disposable subscriptionOfClick;
    /**
     * Raw screen X at ACTION_DOWN in animated mode, the baseline for swipe distance.
     */
    private float rawX;
    /**
     * Makes the device vibrate once per crossing of the 300 px swipe threshold rather than on
     * every move event.
     */
    private boolean isVibrated;
    /**
     * Highest pointer count seen since the last ACTION_DOWN.
     */
    private int touchCounter = 0;
    /**
     * Zoom scale captured at pinch start; MSG_PAGE_SELECTED resets it to 1, and onScale treats 1
     * as not yet set.
     */
    private float currentScaleFactor = 1.0f;
    /**
     * Fit scale last computed by PageItem.setScaleType; both zoom limits are multiples of it.
     */
    private float picInitialScale = 1.0f;
    ScaleGestureDetector.SimpleOnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Starts from the current item's scale, so a pinch needs a current page item to exist.
            currentScaleFactor = mPageItems[mPageIndex].mDisplayScale;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // After a page change the baseline is 1, so the fit scale is used instead.
            if (currentScaleFactor == 1) {
                currentScaleFactor = picInitialScale;
            }
            // Worked example: fit scale 0.5 gives limits 0.5 and 2.5; a baseline of 0.5 and a
            // detector factor of 1.2 yields 0.6, which is inside the range and applied as is.
            float scaleFactor = currentScaleFactor * detector.getScaleFactor();
            if (scaleFactor < picInitialScale * MIN_SCALE_SIZE) {
                // 最小縮放大小
                scaleFactor = picInitialScale * MIN_SCALE_SIZE;
            }
            if (scaleFactor > picInitialScale * MAX_SCALE_SIZE) {
                // 最大放大大小
                scaleFactor = picInitialScale * MAX_SCALE_SIZE;
            }
            // Only the scale changes; the document size is kept, and PageItem.setScale requests a
            // repaint.
            mPageItems[mPageIndex].setScale(scaleFactor);
            return super.onScale(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Folds the last factor into the baseline and clamps it to the same range as onScale.
            currentScaleFactor *= detector.getScaleFactor();
            if (currentScaleFactor < picInitialScale * MIN_SCALE_SIZE) {
                // 最小縮放大小
                currentScaleFactor = picInitialScale * MIN_SCALE_SIZE;
            }
            if (currentScaleFactor > picInitialScale * MAX_SCALE_SIZE) {
                // 最大放大大小
                currentScaleFactor = picInitialScale * MAX_SCALE_SIZE;
            }
            super.onScaleEnd(detector);

        }
    };

    GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Single-tap throttle: cleared after a tap, set again by the one-second timer below.
        private boolean clickable = true;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double-tap callback always fires; the return value reports the event as consumed
            // only in drawing mode.
            if (mOnDoubleTapListener != null) {
                mOnDoubleTapListener.onDoubleTap(LPWhiteBoardView.this);
            }
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Multi-finger downs are consumed but start neither a stroke nor a flip cancel.
            if (e.getPointerCount() != 1) {
                return true;
            }
            // In drawing mode, with the eraser off, a stroke starts at the touch point. Otherwise
            // any running page animation stops, so the finger takes over the page where it is.
            if (isAnimateTouchEnable() && mTouchDrawHandler != null && !isErase()) {
                mTouchDrawHandler.postMessageDrawStart((int) e.getX(), (int) e.getY());
            } else if (mFlipPageRunnable != null) {
                mFlipPageRunnable.cancelFlip();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // In drawing mode a drag extends the stroke, and the eraser ignores drags because it
            // acts on single taps. Otherwise the drag pans the page.
            if (isAnimateTouchEnable()) {
                if (isErase()) {
                    return true;
                }
                mTouchDrawHandler.postMessageDrawMove((int) e2.getX(), (int) e2.getY());
            } else {
                if (!mFlipEnable) {
                    return true;
                }
                if (mPageItems == null) {
                    return false;
                }
                PageItem pageItem = mPageItems[mPageIndex];
                if (pageItem == null) {
                    return false;
                }
                // X follows the finger freely. Y moves only when the zoomed page is taller than
                // the view, clamped to half the overflow: a 1200 px page in an 800 px view allows
                // y from -200 to 200.
                int currentHeight = (int) (pageItem.mDisplayHeight * pageItem.mDisplayScale);
                mCurrentPoint.x = (int) (mCurrentPoint.x - distanceX);
                if (currentHeight > mViewHeight) {
                    mCurrentPoint.y = (int) (mCurrentPoint.y - distanceY);
                    final float MY = (currentHeight - mViewHeight) / 2;
                    mCurrentPoint.y = (int) Math.max(-MY, Math.min(MY, mCurrentPoint.y));
                } else {
                    mCurrentPoint.y = 0;
                }
                // A positive x reveals the previous page and a negative x the next one. Page 0
                // cannot be pulled toward a previous page, a single page or a page at mMaxPage
                // cannot move sideways at all, and the last page cannot be pulled toward a next
                // page.
                if (mPageIndex == 0) {
                    mCurrentPoint.x = Math.min(0, mCurrentPoint.x);
                    if (mPageItems != null && (mPageItems.length == 1 || mPageIndex >= mMaxPage)) {
                        mCurrentPoint.x = 0;
                    }
                } else if (mPageIndex == mPageItems.length - 1 || mPageIndex >= mMaxPage) {
                    mCurrentPoint.x = Math.max(0, mCurrentPoint.x);
                }
                // Requests an immediate repaint instead of waiting for the next 150 ms tick.
                mDrawHandler.postMessageDraw();
            }
            return isAnimateTouchEnable();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With the eraser selected, a confirmed tap removes the topmost shape under the finger
            // on the touch thread.
            if (isErase()) {
                mTouchDrawHandler.postMessageEraseShape((int) e.getX(), (int) e.getY());
                return true;
            }
            // Outside eraser mode, the tap callback fires at most once a second; clickable is
            // reset on the main thread by the timer.
            if (mOnSingleTapListener != null && clickable) {
                mOnSingleTapListener.onSingleTap(LPWhiteBoardView.this);
                clickable = false;
                // 一秒内只响应一次单击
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
     * Handles touches in animated mode when not drawing. Horizontal distance from the down point
     * is reported as progress while moving, and on release becomes a step or page move.
     */
    private boolean onAnimTouchEvent(MotionEvent event) {
        if (isAnimPPTPageChange) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Progress is 100 beyond 300 px, (distance - 100) / 4 between 100 and 300 px (220 px
            // gives 30), and 0 below. The last argument is true when no step is left in the drag
            // direction: leftward needs a next step, rightward a previous one.
            float distanceX = event.getRawX() - rawX;
            float distanceXAbs = Math.abs(event.getRawX() - rawX);
            final float value = distanceXAbs;
            if (value > 300) {
                if (!isVibrated) {
                    isVibrated = true;
                    // The context is cast to Activity, so this view must be inflated with an
                    // Activity context.
                    LPVibratorUtil.Vibrate((Activity) getContext(), 50);
                }
            } else {
                isVibrated = false;
            }
            if (value > 300) {
                if (mOnBoardTouchListener != null) {
                    mOnBoardTouchListener.onBoardTouch(distanceX > 0, 100, distanceX < 0 ? !hasNextStep : !hasPrevStep);
                }
            } else if (value > 100) {
                if (mOnBoardTouchListener != null) {
                    mOnBoardTouchListener.onBoardTouch(distanceX > 0, (int) ((value - 100) / 4), distanceX < 0 ? !hasNextStep : !hasPrevStep);
                }
            } else {
                if (mOnBoardTouchListener != null) {
                    mOnBoardTouchListener.onBoardTouch(distanceX > 0, 0, distanceX < 0 ? !hasNextStep : !hasPrevStep);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isVibrated = false;
            if (mOnBoardTouchListener != null) {
                mOnBoardTouchListener.onTouchEnd();
            }
            float distanceX = event.getRawX() - rawX;
            // A release beyond 300 px moves one step if available, otherwise one page. Dragging
            // right goes backward and dragging left goes forward.
            if (distanceX > 300) {
                if (hasPrevStep) {
                    animPPTRouterListener.prevStep();
                } else if (hasPrevPage) {
                    animPPTRouterListener.prevPage();
                }
            } else if (distanceX < -300) {
                if (hasNextStep) {
                    animPPTRouterListener.nextStep();
                } else if (hasNextPage) {
                    animPPTRouterListener.nextPage();
                }
            }
        }
        // Events still reach the gesture detector so taps and double taps keep working in this
        // mode.
        return mGestureDetector.onTouchEvent(event);
    }

    public interface LPShapeSenderListener {

        /**
         * 请求某一页的全部图形
         *
         * @param page 指定的页号
         */
        void requestPageAllShape(int page);
    }

    public interface OnPageSelectedListener {

        /**
         * 页面变更时的回调，是白板的 position
         *
         * @param whiteBoardView
         * @param position       从 0 开始的 position 序号
         */
        void onPageSelected(LPWhiteBoardView whiteBoardView, int position);

        /**
         * Called instead of onPageSelected when the switch came from a finger swipe settling on a
         * neighbour page.
         */
        void onPageHandSelected(LPWhiteBoardView whiteBoardView, int position);
    }

    public interface OnSingleTapListener {

        void onSingleTap(LPWhiteBoardView whiteBoardView);
    }

    public interface OnDoubleTapListener {

        void onDoubleTap(LPWhiteBoardView whiteBoardView);
    }

    public interface OnBoardTouchListener {
        /**
         * The first argument is true when the finger has moved toward positive X of its down
         * point. Value runs from 0 to 100 as computed in onAnimTouchEvent.
         */
        void onBoardTouch(boolean isLeft, int value, boolean isOverScroll);

        void onTouchEnd();
    }

    /**
     * FIT_CENTER fits the whole page inside the view. FIT_XY scales the page until it covers the
     * view, letting one side overflow.
     */
    public enum ScaleType {
        FIT_XY,
        FIT_CENTER
    }

    /**
     * Upper bound, in pixels, on the image size requested by generateAliCloudImage, also used for
     * the single retry in onBitmapFailed.
     */
    private static final int DEFAULT_PPT_WIDTH = 720;
    /**
     * Zoom limits as multiples of picInitialScale, so zoom ranges from the fit size to five times
     * it.
     */
    private static final float MAX_SCALE_SIZE = 5.0f;
    private static final float MIN_SCALE_SIZE = 1.0f;
    private final int PAINT_DEFAULT_COLOR = 0xffff0000;
    private PageAdapter mPageAdapter;
    /**
     * One slot per adapter page, filled lazily by UIHandler and nulled when its page is left, so
     * usually only the current page and a neighbour being dragged in are populated. All three
     * threads read and write it.
     */
    private PageItem[] mPageItems;
    private SurfaceHolder mSurfaceHolder;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private DrawHandler mDrawHandler;
    private HandlerThread mDrawHandlerThread;
    /**
     * Gate for painting. It starts false, so nothing is drawn until resume() is called even though
     * the draw loop is already ticking.
     */
    private final AtomicBoolean mNeedDraw;
    private UIHandler mUIHandler;
    /**
     * Created on the first release that needs an animation and reused afterwards; its scrollers
     * are stepped by TouchDrawHandler.
     */
    private FlipPageRunnable mFlipPageRunnable;

    /**
     * Surface size from surfaceChanged; while either is 0 draw() does nothing.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Template paint: each stroke copies it at start, committed shapes receive it at stroke end,
     * and bitmaps are blitted with it.
     */
    private Paint mShapePaint = new Paint();

    /**
     * Fills the whole view before the page is drawn.
     */
    private Paint mBackgroundPaint = new Paint();

    private LPConstants.ShapeType mShapeType = LPConstants.ShapeType.Doodle;

    /**
     * mShapeTouchEnable selects drawing mode, mTouchEnable gates all touch handling, and
     * mFlipEnable allows panning and page swipes outside drawing mode.
     */
    private boolean mShapeTouchEnable = false;
    private boolean mTouchEnable = true;
    private boolean mFlipEnable = true;

    /**
     * Pan offset, in screen pixels, of the current page from its centred position; an x beyond
     * half the horizontal overflow shows a neighbour page. It is replaced with a fresh point on
     * each page switch.
     */
    private Point mCurrentPoint = new Point(0, 0);

    private int mPageIndex = 0;
    //最大的页码，控制不能翻页
    private int mMaxPage = Integer.MAX_VALUE;

    private TouchDrawHandler mTouchDrawHandler;
    private HandlerThread mTouchHandlerThread;

    private GestureDetectorCompat mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Drawn in place of a page that has no size yet or, outside animated mode, no background
     * bitmap.
     */
    private PlaceHolderView mPlaceHolderView;
    private LPShapeSenderListener mShapeListener;

    private OnPageSelectedListener mOnPageSelectedListener;
    private OnSingleTapListener mOnSingleTapListener;
    private OnDoubleTapListener mOnDoubleTapListener;
    private OnBoardTouchListener mOnBoardTouchListener;

    public LPWhiteBoardView(Context context) {
        this(context, null);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The AtomicBoolean starts false, which keeps drawing off until resume().
        mNeedDraw = new AtomicBoolean();
        initParameters();
    }

    /**
     * Registers the surface callback so the surface lifecycle creates and destroys the worker
     * threads, then sets the default paints and builds both gesture detectors.
     */
    private void initParameters() {
        mSurfaceHolder = this.getHolder();
        if (mSurfaceHolder == null) {
            return;
        }
        mSurfaceHolder.addCallback(this);
        this.setFocusable(true);

        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        setShapeColor(PAINT_DEFAULT_COLOR);
        // The default stroke width depends on isAnimPPT as it is at construction time.
        setShapeSize(isAnimPPT ? 2 : 6);

        // This call goes to the override below and sets only the fill paint.
        setBackgroundColor(Color.WHITE);

        if (isAnimPPT) {
            // An on-top translucent surface lets the board overlay whatever is beneath it, which
            // works with the CLEAR fill in draw().
            this.setZOrderOnTop(true);
            mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        }
        mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initDrawThread();
        initUIHandler();
        initTouchThread();
        mUIHandler.postMessageInitPageItem(mPageIndex);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
        System.out.println(this + " surfaceChanged(" + width + "," + height + ")");
        if (mPlaceHolderView != null) {
            mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
        }
        setScaleType(mScaleType);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * resume and pause only flip the gate; the draw loop keeps ticking while paused but skips
     * painting.
     */
    public void resume() {
        mNeedDraw.set(true);
    }

    public void pause() {
        mNeedDraw.set(false);
    }

    /**
     * Warms Picasso's cache for two pages on each side of the current one, tagged with the
     * context. The adapter must return a non-null background for each of these positions, since
     * generateAliCloudImage reads it.
     */
    private void preload() {
        String nextUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex + 1),
                mPageAdapter.getDocWidth(mPageIndex + 1), mPageAdapter.getDocHeight(mPageIndex + 1));
        String prevUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex - 1),
                mPageAdapter.getDocWidth(mPageIndex - 1), mPageAdapter.getDocHeight(mPageIndex - 1));
        String nextNextUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex + 2),
                mPageAdapter.getDocWidth(mPageIndex + 2), mPageAdapter.getDocHeight(mPageIndex + 2));
        String prevPrevUrl = generateAliCloudImage(mPageAdapter.getBackground(mPageIndex - 2),
                mPageAdapter.getDocWidth(mPageIndex - 2), mPageAdapter.getDocHeight(mPageIndex - 2));
        if (!TextUtils.isEmpty(nextUrl))
            Picasso.with(this.getContext()).load(nextUrl).tag(this.getContext()).fetch();
        if (!TextUtils.isEmpty(prevUrl))
            Picasso.with(this.getContext()).load(prevUrl).tag(this.getContext()).fetch();
        if (!TextUtils.isEmpty(prevPrevUrl))
            Picasso.with(this.getContext()).load(prevPrevUrl).tag(this.getContext()).fetch();
        if (!TextUtils.isEmpty(nextNextUrl))
            Picasso.with(this.getContext()).load(nextNextUrl).tag(this.getContext()).fetch();
    }

    /**
     * Disposes the tap timer, drops queued messages and quits both worker threads, frees every
     * page's shapes, stops any animation, and nulls the shared state. The main-thread UIHandler is
     * kept and rebuilds the array on its next message.
     */
    private void release() {
        LPRxUtils.dispose(subscriptionOfClick);

        if (mDrawHandler != null) {
            mDrawHandler.removeCallbacksAndMessages(null);
            mDrawHandlerThread.quit();
        }
        if (mTouchDrawHandler != null) {
            mTouchDrawHandler.removeCallbacksAndMessages(null);
            mTouchHandlerThread.quit();
        }
        if (mPageItems != null) {
            for (PageItem mPageItem : mPageItems) {
                if (mPageItem != null) {
                    mPageItem.recycleShapeBitmap();
                    mPageItem.mShapeList.clear();
                }
            }
        }
        if (mFlipPageRunnable != null) {
            mFlipPageRunnable.cancelFlip();
        }
        mFlipPageRunnable = null;
        mPageItems = null;
        mDrawHandlerThread = null;
        mDrawHandler = null;
        mTouchHandlerThread = null;
        mTouchDrawHandler = null;
    }

    /**
     * Clearing the queue before the first draw starts a single self-rescheduling loop on the new
     * thread.
     */
    private void initDrawThread() {
        mDrawHandlerThread = new HandlerThread("LP_WB_Draw_thread");
        mDrawHandlerThread.start();
        mDrawHandler = new DrawHandler(this, mDrawHandlerThread.getLooper());
        mDrawHandler.removeCallbacksAndMessages(null);
        mDrawHandler.postMessageDraw();
    }

    private void initTouchThread() {
        mTouchHandlerThread = new HandlerThread("LP_WB_Touch_draw_thread");
        mTouchHandlerThread.start();
        mTouchDrawHandler = new TouchDrawHandler(this, mTouchHandlerThread.getLooper());
    }

    private void initUIHandler() {
        mUIHandler = new UIHandler(this, Looper.getMainLooper());
    }

    /**
     * Runs on the draw thread. It paints the current page and, when the pan offset goes past the
     * page's horizontal overflow, also the neighbour being dragged in.
     */
    protected void draw() {
        if (!mSurfaceHolder.getSurface().isValid()) {
            return;
        }
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }

        // The neighbour chosen below is drawn beside the current page; if its slot is empty, the
        // UI thread is asked to create it, and it appears on a later frame.
        PageItem updateItem;
        Canvas canvas = null;
        PageItem pageItem, prevPageItem, nextPageItem;
        pageItem = mPageItems == null ? null : mPageItems[mPageIndex];
        prevPageItem = nextPageItem = null;
        if (mPageItems == null) {
            return;
        }
        if (pageItem == null) {
            return;
        }
        final int x = mCurrentPoint.x;
        final float currentWidth = (int) (pageItem.mDisplayWidth * pageItem.mDisplayScale);

        /**
         * 以下是切换 pageItem 的判断
         */

        final float MX = Math.max(0, ((int) currentWidth - mViewWidth) / 2);
        // Worked example: a 1080 px view showing a page 1080 px wide gives MX = 0. Dragging right
        // by 200 px makes x = 200, so the previous page is drawn 1080 px to the left of the
        // current one.
        float offset = x;
        if (offset >= -MX && offset <= MX) {
            updateItem = pageItem;
        } else if (offset > MX && mPageIndex > 0) {
            prevPageItem = mPageItems[mPageIndex - 1];
            if (prevPageItem == null) {
                mUIHandler.postMessageInitPageItem(mPageIndex - 1);
            }
            updateItem = pageItem;
        } else if (offset < -MX && mPageIndex < mPageItems.length - 1) {
            nextPageItem = mPageItems[mPageIndex + 1];
            if (nextPageItem == null) {
                mUIHandler.postMessageInitPageItem(mPageIndex + 1);
            }
            updateItem = pageItem;
        } else {
            updateItem = pageItem;
        }
        try {
            canvas = mSurfaceHolder.lockCanvas(null);
            // 注意，如果 pageItem 不能铺满全屏，则必须要清除
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Fill first, because a page smaller than the view leaves borders.
            canvas.drawRect(0, 0, mViewWidth, mViewHeight, mBackgroundPaint);
            updateItem.draw(canvas, 0);
            if (prevPageItem != null) {
                // Neighbour offsets use the larger of the scaled page width and the view width,
                // the same distance FlipPageRunnable.fling scrolls.
                prevPageItem.draw(canvas, Math.min((int) -(updateItem.mDisplayWidth * updateItem.mDisplayScale), -mViewWidth));
            }
            if (nextPageItem != null) {
                nextPageItem.draw(canvas, Math.max((int) (updateItem.mDisplayWidth * updateItem.mDisplayScale), mViewWidth));
            }
        } catch (Exception ignored) {
        } finally {
            // The canvas is posted even when drawing threw, so the surface is not left locked.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    private static String generateAliCloudImage(String url, int width, int height) {
        Log.i("mineimage", width + "+:" + height);
        if (Math.max(width, height) > DEFAULT_PPT_WIDTH) {
            width = DEFAULT_PPT_WIDTH;
            height = DEFAULT_PPT_WIDTH;
        }
        if (url.contains("@")) {
            // Stripping the old spec lets an already rewritten URL, such as backUrl in
            // onBitmapFailed, be rewritten again without stacking two specs.
            url = url.split("@")[0];
        }
        if ((url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".webp")
                || url.endsWith(".bmp") || url.endsWith(".gif")) && isFromAliCloud(url)) {
            // 追加图片处理参数，按宽高缩放
            return url + "@" + height + "h_" + width + "w_0e_1l_2o" + imageUrlSuffix();
        }
        return url;
    }

    /**
     * Compares the parsed URL's host against a fixed list of domain suffixes.
     */
    private static boolean isFromAliCloud(String url) {
        String host = LPBJUrl.parse(url).getHost();
        return host.endsWith(".img-one.example") || host.endsWith(".img-two.example")
                || host.endsWith(".img-three.example") || host.endsWith(".img-four.example")
                || host.endsWith(".img-five.example");
    }

    /**
     * Picks the output format appended after the resize spec, WebP from API 14 upward.
     */
    private static String imageUrlSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ".webp";
        } else {
            return ".png";
        }
    }

    /**
     * Switches pages asynchronously: mPageIndex changes only when the draw thread handles the
     * message, so getCurrentPageIndex returns the old page until then. The same index or a missing
     * array does nothing.
     */
    public void setCurrentPageIndex(int pageIndex) {
        if (pageIndex == mPageIndex) {
            return;
        }
        if (mPageItems == null) {
            return;
        }
        if (isAnimPPT) {
            // In animated mode the router moves the slides as well; the draw thread still switches
            // and recycles the local item.
            animPPTRouterListener.gotoPage(pageIndex);
            if (mDrawHandler != null) {
                mDrawHandler.postMessagePageSelectedRecycle(pageIndex, false);
            }
        } else {
            if (mUIHandler != null) {
                // Queues creation of the target item first, so it is usually ready by the time the
                // draw thread switches to it.
                mUIHandler.postMessageInitPageItem(pageIndex);
            }
            if (mDrawHandler != null) {
                mDrawHandler.postMessagePageSelectedRecycle(pageIndex, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnable()) {
            return super.onTouchEvent(event);
        }
        if (isAnimPPT && !isAnimateTouchEnable()) {
            return onAnimTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isAnimateTouchEnable()) {
                // Ends the stroke here because the gesture detector has no release callback.
                mTouchDrawHandler.postMessageDrawEnd();
            } else {
                if (mPageItems == null) return false;
                PageItem pageItem = mPageItems[mPageIndex];
                if (pageItem == null) return mGestureDetector.onTouchEvent(event);
                // MX and MY are half the horizontal and vertical overflow of the zoomed page, so 0
                // when the page fits.
                final float MX = Math.max(0, ((int) (pageItem.mDisplayWidth * pageItem.mDisplayScale) - mViewWidth) / 2);
                final float MY = Math.max(0, ((int) (pageItem.mDisplayHeight * pageItem.mDisplayScale) - mViewHeight) / 2);

                if (mCurrentPoint.x < -MX || mCurrentPoint.x > MX) {
                    // 左右滑动
                    if (mFlipPageRunnable != null) {
                        mFlipPageRunnable.cancelFlip();
                    } else {
                        mFlipPageRunnable = new FlipPageRunnable(this);
                    }
                    // 超过页宽的 20% 才翻页
                    int flipThreshold = (int) (pageItem.mDisplayWidth * pageItem.mDisplayScale * 0.2);
                    // Worked example: a page 1000 px wide in a 1000 px view gives MX = 0 and a
                    // threshold of 200. Releasing at x = -250 flings to the next page, while x =
                    // -150 snaps back to the current one.
                    if (mCurrentPoint.x > -flipThreshold && mCurrentPoint.x < flipThreshold) {
                        if (mCurrentPoint.y < -MY || mCurrentPoint.y > MY) {
                            // Within the threshold but out of vertical range, x animates to 0 and
                            // y to MY together.
                            mFlipPageRunnable.flingXY(mCurrentPoint.x, 0, mCurrentPoint.y, (int) MY);
                        } else {
                            mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex);
                        }
                    } else if (mCurrentPoint.x < -flipThreshold && mPageIndex < mPageItems.length - 1) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex + 1);
                    } else if (mCurrentPoint.x > flipThreshold && mPageIndex > 0) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex - 1);
                    }
                } else if (mCurrentPoint.y < -MY || mCurrentPoint.y > MY) {
                    // 上下滑动到限位值
                    if (mFlipPageRunnable != null) {
                        mFlipPageRunnable.cancelFlip();
                    } else {
                        mFlipPageRunnable = new FlipPageRunnable(this);
                    }
                    // Only the vertical offset is out of range, so it animates to MY.
                    mFlipPageRunnable.flingY(mCurrentPoint.y, (int) MY);
                }
            }
            mDrawHandler.postMessageDraw();

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts counting pointers afresh.
            touchCounter = 0;
        }
        touchCounter = Math.max(event.getPointerCount(), touchCounter);
        // Once two fingers have been down, events from the remaining finger are not passed on, so
        // a finished pinch does not turn into a scroll or tap.
        if (touchCounter == 2 && event.getPointerCount() == 1) {
            //双点触控不回调
            return false;
        }
        // Pinch zoom is reachable only with several pointers outside animated mode; everything
        // else goes to the gesture detector.
        if ((event.getPointerCount() == 1 || isAnimPPT)) {
            return mGestureDetector.onTouchEvent(event);
        }
        return mScaleGestureDetector.onTouchEvent(event);
    }

    /**
     * With the draw thread running, it queues a bitmap drop and a shape clear, which apply to the
     * current page only. Without the thread, it clears every page directly. Either way a repaint
     * follows when possible.
     */
    public void clearWhiteBoard() {
        if (mDrawHandler != null) {
            mDrawHandler.postMessageRecycleShapeBitmap();
            mDrawHandler.postMessageClearShapeList();
        } else {
            if (mPageItems == null) {
                return;
            }
            for (PageItem mPageItem : mPageItems) {
                if (mPageItem != null) {
                    mPageItem.recycleShapeBitmap();
                    mPageItem.mShapeList.clear();
                }
            }
        }
        if (mDrawHandler != null) {
            mDrawHandler.postMessageDraw();
        }
    }

    /**
     * Accepts one id or a comma-separated list, skipping empty pieces, so "a,,b" deletes a and b.
     */
    public void deleteShape(int page, String id) {

        if (id.contains(",")) {
            String[] ids = id.split(",");
            for (String shapeId : ids) {
                if (!TextUtils.isEmpty(shapeId)) {
                    deleteShapeById(page, shapeId);
                }
            }
        } else {
            deleteShapeById(page, id);
        }
    }

    /**
     * Removes the first shape with this id, then drops the cached bitmap. The next draw then
     * starts a blank bitmap and re-renders only the remaining shapes, since the old pixels would
     * otherwise still show the deleted one.
     */
    private void deleteShapeById(int page, String id) {
        if (mPageItems == null || page >= mPageItems.length || mPageItems[page] == null) {
            return;
        }
        Iterator<Shape> iterator = mPageItems[page].mShapeList.iterator();
        while (iterator.hasNext()) {
            if ((iterator.next()).id.equals(id)) {
                iterator.remove();
                break;
            }
        }
        mPageItems[page].recycleShapeBitmap();
        mDrawHandler.postMessageDraw();
    }

    /**
     * 按 number 匹配已有图形并更新其 id，没有匹配时插入该图形
     *
     * @param page  页号
     * @param shape Shape
     */
    public void updateShapeId(int page, Shape shape) {
        if (mPageItems == null) {
            return;
        }
        if (page < 0 || page >= mPageItems.length) {
            return;
        }
        if (mPageItems[page] == null) {
            return;
        }
        // Every shape with the same number gets the new id. A newly inserted shape gets its bounds
        // measured so the eraser can hit it, and a matched laser shape also takes the new shape's
        // full data through updateShape.
        boolean isInsert = true;
        Iterator<Shape> iterator = mPageItems[page].mShapeList.iterator();
        while (iterator.hasNext()) {
            Shape s = iterator.next();
            if (shape.number.equals(s.number)) {
                s.id = shape.id;
                isInsert = false;
            }
        }
        if (isInsert) {
            mPageItems[page].mShapeList.offer(shape);
            shape.measureRect();
        } else if (shape instanceof LaserShape) {
            updateShape(page, shape);
        }
    }

    /**
     * Copies the new data into the first shape with the same id, then drops the cached bitmap so
     * the changed shape is re-rendered rather than drawn over its old pixels.
     */
    public void updateShape(int page, Shape shape) {
        if (mPageItems == null || page >= mPageItems.length || mPageItems[page] == null) {
            return;
        }
        Iterator<Shape> iterator = mPageItems[page].mShapeList.iterator();
        while (iterator.hasNext()) {
            Shape s = iterator.next();
            if (shape.id.equals(s.id)) {
                s.copy(shape);
                break;
            }
        }
        mPageItems[page].recycleShapeBitmap();
        mDrawHandler.postMessageDraw();
    }

    /**
     * 向当前页插入图形
     */
    public void insertShape(Shape shape) {
        if (mPageItems[mPageIndex] == null) {
            return;
        }
        mPageItems[mPageIndex].mShapeList.offer(shape);
        mDrawHandler.postMessageDraw();
    }

    public void insertShapes(List<Shape> shapeList) {
        if (mPageItems[mPageIndex] == null) {
            return;
        }
        mPageItems[mPageIndex].mShapeList.addAll(shapeList);
        mDrawHandler.postMessageDraw();
    }

    /**
     * Replaces the page's shapes without requesting a repaint; the periodic draw loop picks the
     * change up.
     */
    public void drawShapes(int page, List<Shape> shapeList) {
        if (mPageItems == null || page >= mPageItems.length || mPageItems[page] == null) {
            return;
        }
        mPageItems[page].mShapeList.clear();
        mPageItems[page].mShapeList.addAll(shapeList);
    }

    /**
     * Returns the number of shapes rendered into the cached bitmap at the last draw, which can lag
     * behind the shape list.
     */
    public int getCurrentPageShapeCount() {
        if (getCurrentPageItem() == null) {
            return 0;
        }
        return getCurrentPageItem().countOfShapes;
    }

    /**
     * Models are held until resetDisplayRect knows the document size and converts them into
     * shapes.
     */
    public void setShapeModels(int page, List<LPShapeModel> shapes) {
        if (mPageItems == null || page >= mPageItems.length || mPageItems[page] == null) {
            return;
        }
        mPageItems[page].mShapeModelList.addAll(shapes);
    }

    public void addShapeModel(int page, LPShapeModel shape) {
        if (mPageItems == null || page >= mPageItems.length || mPageItems[page] == null) {
            return;
        }
        mPageItems[page].mShapeModelList.add(shape);
    }

    /**
     * The background as delivered by Picasso; null until the load completes.
     */
    public Bitmap getCurrentPageItemBackBitmap() {
        PageItem pageItem = getCurrentPageItem();
        if (pageItem == null) {
            return null;
        }

        return pageItem.mBackBitmap;
    }

    /**
     * The document-sized shape layer; null after a recycle until the next draw recreates it.
     */
    public Bitmap getCurrentPageItemShapeBitmap() {
        PageItem pageItem = getCurrentPageItem();
        if (pageItem == null) {
            return null;
        }
        return pageItem.mShapeBitmap;
    }

    /**
     * Owns painting and page switching on the draw thread. Being a single looper, it serialises
     * draws against page-item removal.
     */
    private static class DrawHandler extends InnerHandler {
        private static final int MSG_DRAW_WHITE_BOARD = 1;
        private static final int MSG_RECYCLE_SHAPE_BITMAP = 2;
        private static final int MSG_RECYCLE_SHAPE_LIST = 3;
        private static final int MSG_PAGE_SELECTED_RECYCLE = 4;
        private static final int MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP = 5;
        private static final int MSG_PAGE_ITEM_RECYCLE = 6;

        /**
         * Keeps a draw from starting while another is marked as running.
         */
        private final AtomicBoolean isDrawing = new AtomicBoolean();

        DrawHandler(LPWhiteBoardView whiteBoard, Looper looper) {
            super(whiteBoard, looper);
        }

        /**
         * All work runs on the draw thread. Messages are dropped once the view is collected or the
         * page array is gone; all but a draw or a page switch also while the current page has no
         * item yet.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView view = mWhiteBoardView.get();
            if (view.mPageItems == null || view.mPageIndex >= view.mPageItems.length) {
                return;
            }
            PageItem pageItem = view.mPageItems[view.mPageIndex];
            if (pageItem == null && msg.what != MSG_DRAW_WHITE_BOARD && msg.what != MSG_PAGE_SELECTED_RECYCLE) {
                return;
            }

            switch (msg.what) {
                case MSG_DRAW_WHITE_BOARD:

                    // Paints only while resumed.
                    if (view.mNeedDraw.get()) {
                        if (isDrawing.get()) {
                            return;
                        }
                        isDrawing.set(true);
                        try {
                            view.draw();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            isDrawing.set(false);
                        }
                    }
                    // Pending draws are removed before the next tick is scheduled, so at most one
                    // draw is queued. The loop stops whenever a message is dropped because the
                    // page array is missing, and any later postMessageDraw restarts it.
                    removeMessages(MSG_DRAW_WHITE_BOARD);
                    postMessageDrawDelay();
                    break;
                case MSG_RECYCLE_SHAPE_BITMAP:

                    pageItem.recycleShapeBitmap();
                    break;
                case MSG_RECYCLE_SHAPE_LIST:

                    pageItem.mShapeList.clear();
                    break;
                // Sets the new index and resets the pan. For a different page it frees the old
                // item's shapes and empties its slot, so returning there reloads the background
                // and needs shapes supplied again. It then notifies on the main thread, using the
                // swipe variant when arg2 is 1.
                case MSG_PAGE_SELECTED_RECYCLE:
                    int prePageIndex = view.mPageIndex;
                    view.mPageIndex = msg.arg1;
                    view.mCurrentPoint = new Point(0, 0);
                    if (view.mPageItems == null) {
                        return;
                    }
                    if (view.mPageIndex == prePageIndex) {
                        return;
                    }
                    pageItem = view.mPageItems[prePageIndex];
                    if (pageItem == null) {
                        return;
                    }
                    pageItem.recycleShapeBitmap();
                    pageItem.mShapeList.clear();
                    view.mPageItems[prePageIndex] = null;
                    Log.i("LPWhiteBoardView", "handleMessage");
                    if (msg.arg2 == 1) {
                        view.mUIHandler.postMessagePageHandScrollSelected();
                    } else {
                        view.mUIHandler.postMessagePageSelected();
                    }
                    break;
                // Drops the current item entirely during an animated page change;
                // onAnimPageChangeFinish posts its re-creation.
                case MSG_PAGE_ITEM_RECYCLE:
                    pageItem = view.mPageItems[view.mPageIndex];
                    if (pageItem == null) {
                        return;
                    }
                    pageItem.recycleShapeBitmap();
                    pageItem.mShapeList.clear();
                    view.mPageItems[view.mPageIndex] = null;
                    break;
                // Commits a finished stroke. It is drawn at scale 1 into the document-sized bitmap
                // and the live copy is cleared, then it is added to the list. Without a bitmap the
                // live copy stays and is also drawn on screen.
                case MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP:

                    pageItem = view.mPageItems[view.mPageIndex];
                    if (pageItem == null) {
                        return;
                    }
                    final Shape shape = pageItem.mDrawingShape;
                    if (shape == null) {
                        return;
                    }
                    if (pageItem.mShapeBitmap != null && !pageItem.mShapeBitmap.isRecycled()) {
                        shape.onDraw(new Canvas(pageItem.mShapeBitmap), 1, 0, 0);
                        pageItem.mDrawingShape = null;
                    }
                    view.insertShape(shape);
                    break;
            }
        }

        /**
         * Replaces any pending draw with one immediate draw, collapsing bursts of requests.
         */
        void postMessageDraw() {
            removeMessages(MSG_DRAW_WHITE_BOARD);
            sendEmptyMessage(MSG_DRAW_WHITE_BOARD);
        }

        void postMessageDrawDelay() {
            sendEmptyMessageDelayed(MSG_DRAW_WHITE_BOARD, 150);
        }

        void postMessageRecycleShapeBitmap() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_BITMAP);
        }

        void postMessageClearShapeList() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_LIST);
        }

        void postMessageRecyclePageItemOnAnimPPT() {
            sendEmptyMessage(MSG_PAGE_ITEM_RECYCLE);

        }

        /**
         * arg2 carries whether the switch came from a finger swipe, which picks the listener
         * method later.
         */
        void postMessagePageSelectedRecycle(int newPageIndex, boolean isFromHandScroll) {
            Message message = new Message();
            message.what = MSG_PAGE_SELECTED_RECYCLE;
            message.arg1 = newPageIndex;
            message.arg2 = isFromHandScroll ? 1 : 0;
            sendMessage(message);
        }

        void postMessageSyncDrawingShapeWithShapeBitmap() {
            sendEmptyMessage(MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP);
        }
    }

    /**
     * Runs stroke building and page animation on its own thread. Posting methods track mDrawState
     * on the caller's thread: NONE, then START, then MOVE, then back to NONE. The shape being
     * built lives only on this handler's thread.
     */
    static class TouchDrawHandler extends InnerHandler {
        private final int MSG_TOUCH_DRAW_NONE = -1;
        private final int MSG_TOUCH_DRAW_START = 0;
        private final int MSG_TOUCH_DRAW_MOVE = 1;
        private final int MSG_TOUCH_DRAW_END = 2;
        private final int MSG_PAGE_COMPUTE_SCROLL = 3;
        private final int MSG_COMPUTE_SCROLL = 4;
        private final int MSG_TOUCH_ERASE = 5;

        private int mDrawState = MSG_TOUCH_DRAW_NONE;
        private Shape shape;

        public TouchDrawHandler(LPWhiteBoardView whiteBoard, Looper looper) {
            super(whiteBoard, looper);
        }

        /**
         * Maps a view pixel to unscaled page coordinates. It removes the centring offset, clamps
         * to the displayed page, removes the pan, and divides by the scale. Example: a 1000 by 800
         * view with an 800 by 600 page at scale 1 has offsets 100 and 100, so a touch at (150,
         * 120) with no pan gives (50, 20).
         */
        private Point computePosition(int x, int y) {
            final LPWhiteBoardView mWhiteBoard = mWhiteBoardView.get();

            PageItem pageItem = mWhiteBoard.mPageItems[mWhiteBoard.mPageIndex];
            if (pageItem == null) {
                return null;
            }

            int px = (int) ((mWhiteBoard.mViewWidth - pageItem.mDisplayWidth * pageItem.mDisplayScale) / 2);
            int py = (int) ((mWhiteBoard.mViewHeight - pageItem.mDisplayHeight * pageItem.mDisplayScale) / 2);

            px = Math.max(0, Math.min(x - px, (int) (pageItem.mDisplayWidth * pageItem.mDisplayScale)));
            py = Math.max(0, Math.min(y - py, (int) (pageItem.mDisplayHeight * pageItem.mDisplayScale)));

            int sx = px - mWhiteBoard.mCurrentPoint.x;
            int sy = py - mWhiteBoard.mCurrentPoint.y;
            if (pageItem.mDisplayScale != 0) {
                sx = (int) (sx / pageItem.mDisplayScale);
                sy = (int) (sy / pageItem.mDisplayScale);
            }

            return new Point(sx, sy);
        }

        /**
         * One animation step toward page dir: it copies the sticky scroller's position into the
         * pan offset, posts itself again while it runs, and repaints. When motion ends and dir is
         * not the current page, it requests a swipe page switch. Example: width 1080, released at
         * x = -300, the scroller moves 780 px to -1080, then the next page takes over with x reset
         * to 0.
         */
        private void computeScrollPage(int dir) {
            final LPWhiteBoardView mWhiteBoard = mWhiteBoardView.get();
            if (mWhiteBoard == null) return;
            FlipPageRunnable flipPageRunnable = mWhiteBoard.mFlipPageRunnable;
            if (flipPageRunnable == null) return;
            OverScroller mScroller = flipPageRunnable.mScroller;
            OverScroller mStickyScroller = flipPageRunnable.mStickyScroller;
            if (mScroller.computeScrollOffset()) {
                int distance = Math.abs(mScroller.getFinalX() - mScroller.getCurrX());
                if (distance < 50 && distance != 0) {
                    mScroller.forceFinished(true);
                    flipPageRunnable.fling(mScroller.getCurrX(), dir);
                } else {
                    mWhiteBoard.mCurrentPoint.x = mScroller.getCurrX();
                    mWhiteBoard.mCurrentPoint.y = mScroller.getCurrY();
                    postMessageComputeScrollPage(dir);
                }
            }

            if (mStickyScroller.computeScrollOffset()) {
                mWhiteBoard.mCurrentPoint.x = mStickyScroller.getCurrX();
                mWhiteBoard.mCurrentPoint.y = mStickyScroller.getCurrY();
                postMessageComputeScrollPage(dir);
            }

            if (mWhiteBoard.mDrawHandler == null) return;
            mWhiteBoard.mDrawHandler.postMessageDraw();

            if (!mScroller.computeScrollOffset() && mStickyScroller.isFinished()
                    && mWhiteBoard.mDrawHandler != null && dir != mWhiteBoard.mPageIndex) {
                mWhiteBoard.mDrawHandler.postMessagePageSelectedRecycle(dir, true);
                // A cancelled scroller also counts as finished here, so a queued step can still
                // complete the page switch after cancelFlip.
                flipPageRunnable.cancelFlip();
            }
        }

        /**
         * Searches a snapshot of the list from the newest shape back for the first whose measured
         * bounds contain the point, removes it, then drops the cached bitmap so the rest are
         * re-rendered.
         */
        private void eraseLastShapeAtPosition(Point datum) {
            final LPWhiteBoardView mWhiteBoard = mWhiteBoardView.get();
            Shape shape = null;
            ArrayList<Shape> list = new ArrayList<>(mWhiteBoard.mPageItems[mWhiteBoard.mPageIndex].mShapeList);
            //最后一个是最近的shape图层
            for (int idx = list.size() - 1; idx >= 0; idx--) {
                if (list.get(idx).getRect().contains(datum.x, datum.y)) {
                    shape = list.get(idx);
                    break;
                }
            }
            if (shape != null) {
                mWhiteBoard.mPageItems[mWhiteBoard.mPageIndex].mShapeList.remove(shape);
            }
            mWhiteBoard.mDrawHandler.postMessageRecycleShapeBitmap();
            mWhiteBoard.mDrawHandler.postMessageDraw();
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView view = mWhiteBoardView.get();
            if (view.mPageItems == null) {
                return;
            }
            PageItem pageItem = view.mPageItems[view.mPageIndex];
            if (pageItem == null) {
                return;
            }
            Point datum;
            switch (msg.what) {
                case MSG_TOUCH_DRAW_START:

                    // Each stroke gets its own paint copy, widened by the display scale because
                    // the live preview is drawn at screen scale.
                    Paint paint = new Paint(view.mShapePaint);
                    paint.setStrokeWidth(paint.getStrokeWidth() * pageItem.mDisplayScale);
                    shape = ShapeUtils.createShape(view.mShapeType, paint);

                    datum = computePosition(msg.arg1, msg.arg2);
                    shape.setSourcePoint(datum);

                    break;
                case MSG_TOUCH_DRAW_MOVE:

                    datum = computePosition(msg.arg1, msg.arg2);
                    if (shape == null) {
                        return;
                    }
                    shape.appendPoint(datum);
                    // A shape becomes the page's live drawing shape once it reports itself valid
                    // and is not yet in the committed list.
                    if (shape.isValid() && !pageItem.mShapeList.contains(shape)) {
                        pageItem.mDrawingShape = shape;
                    }

                    break;
                case MSG_TOUCH_DRAW_END:

                    if (shape == null) {
                        return;
                    }
                    // Bounds are measured before committing, so the eraser can hit-test this
                    // shape.
                    shape.measureRect();

                    // Only a shape that became valid is committed; it takes the unscaled template
                    // paint because it will be drawn into the document-sized bitmap.
                    if (pageItem.mDrawingShape != null) {
                        pageItem.mDrawingShape.setPaint(view.mShapePaint);
                        view.mDrawHandler.postMessageSyncDrawingShapeWithShapeBitmap();
                    }
                    break;

                case MSG_PAGE_COMPUTE_SCROLL:

                    computeScrollPage(msg.arg1);
                    break;
                case MSG_COMPUTE_SCROLL:

                    break;
                case MSG_TOUCH_ERASE:

                    datum = computePosition(msg.arg1, msg.arg2);
                    eraseLastShapeAtPosition(datum);
                    break;
            }

            if (view.mDrawHandler != null)
                view.mDrawHandler.postMessageDraw();
        }

        /**
         * Called on the main thread; a new start is ignored while a stroke is in progress.
         */
        public void postMessageDrawStart(int x, int y) {
            if (mDrawState == MSG_TOUCH_DRAW_NONE) {
                mDrawState = MSG_TOUCH_DRAW_START;
                Message message = new Message();
                message.what = MSG_TOUCH_DRAW_START;
                message.arg1 = x;
                message.arg2 = y;
                sendMessage(message);
            }
        }

        /**
         * A move is accepted only after a start, so stray moves without a down are dropped.
         */
        public void postMessageDrawMove(int x, int y) {
            if (mDrawState >= MSG_TOUCH_DRAW_START && mDrawState <= MSG_TOUCH_DRAW_MOVE) {
                mDrawState = MSG_TOUCH_DRAW_MOVE;
                Message message = new Message();
                message.what = MSG_TOUCH_DRAW_MOVE;
                message.arg1 = x;
                message.arg2 = y;
                sendMessage(message);
            }
        }

        public void postMessageDrawEnd() {
            // An end is sent only after at least one move. A tap without movement leaves the shape
            // uncommitted and only resets the state here.
            if (mDrawState == MSG_TOUCH_DRAW_START) {
                mDrawState = MSG_TOUCH_DRAW_NONE;
            }
            if (mDrawState == MSG_TOUCH_DRAW_MOVE) {
                mDrawState = MSG_TOUCH_DRAW_NONE;
                sendEmptyMessage(MSG_TOUCH_DRAW_END);
            }
        }

        public void postMessageComputeScrollPage(int dir) {
            Log.i("LPWhiteBoardView", "postMessageComputeScrollPage");
            Message msg = new Message();
            msg.what = MSG_PAGE_COMPUTE_SCROLL;
            msg.arg1 = dir;
            sendMessage(msg);
        }

        public void postMessageComputeScroll() {
            sendEmptyMessage(MSG_COMPUTE_SCROLL);
        }

        /**
         * Resets the stroke state, abandoning any stroke in progress.
         */
        public void postMessageEraseShape(int x, int y) {
            Message msg = new Message();
            msg.what = MSG_TOUCH_ERASE;
            msg.arg1 = x;
            msg.arg2 = y;
            sendMessage(msg);
            mDrawState = MSG_TOUCH_DRAW_NONE;
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a discarded view alive; every handler
     * checks for null before use.
     */
    static class InnerHandler extends Handler {
        WeakReference<LPWhiteBoardView> mWhiteBoardView;

        InnerHandler(LPWhiteBoardView whiteBoard, Looper looper) {
            super(looper);
            mWhiteBoardView = new WeakReference<>(whiteBoard);
        }
    }

    /**
     * Runs on the main looper and handles page-item creation, background loading, selection
     * callbacks and resizing.
     */
    static class UIHandler extends InnerHandler {
        private final int MSG_GET_CURRENT_PAGE_ITEM = 0;
        private final int MSG_PAGE_SELECTED = 1;
        private final int MSG_NOTIFY_LOAD_SHAPE_FROM_H5 = 2;
        private final int MSG_PAGE_HAND_SCROLL_SELECTED = 3;

        public UIHandler(LPWhiteBoardView whiteBoard, Looper looper) {
            super(whiteBoard, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            LPWhiteBoardView view = mWhiteBoardView.get();

            // Creates the page array from the adapter count if it is missing, so messages after
            // release start from empty slots.
            if (view.mPageItems == null && view.mPageAdapter != null) {
                view.mPageItems = new PageItem[view.mPageAdapter.getCount()];
            }

            switch (msg.what) {

                case MSG_GET_CURRENT_PAGE_ITEM:

                    int position = msg.arg1;
                    if (view.mPageItems == null || position < 0 || position >= view.mPageItems.length) {
                        return;
                    }
                    // An empty background URL leaves the slot empty, and draw() then shows nothing
                    // for that page.
                    if (view.mPageItems[position] == null) {
                        final PageItem pageItem = new PageItem(view);
                        String url = view.mPageAdapter.getBackground(position);
                        int docWidth = view.mPageAdapter.getDocWidth(position);
                        int docHeight = view.mPageAdapter.getDocHeight(position);
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // Local file URLs always load. Other URLs are rewritten first and, in
                        // animated mode, not loaded at all, so those items show only their shapes.
                        if (url.startsWith("file://")) {
                            Picasso.with(view.getContext()).load(url).into(pageItem);
                        } else {
                            url = generateAliCloudImage(url, docWidth, docHeight);
                            Log.i("lpwhiteboardview", url);
                            if (!isAnimPPT)
                                Picasso.with(view.getContext()).load(url).into(pageItem);
                        }
                        // Kept for the single retry in onBitmapFailed.
                        pageItem.backUrl = url;
                        // The slot keeps the Picasso target reachable until the load completes.
                        view.mPageItems[position] = pageItem;
                    }
                    if (view.mDrawHandler != null) {
                        view.mDrawHandler.postMessageDraw();
                    }
                    break;
                case MSG_PAGE_SELECTED:


                    // Resets the zoom baseline so the next pinch on the new page starts from the
                    // fit scale.
                    view.currentScaleFactor = 1;
                    if (view.mOnPageSelectedListener != null) {
                        view.mOnPageSelectedListener.onPageSelected(view, view.mPageIndex);
                    }
                    break;
                case MSG_PAGE_HAND_SCROLL_SELECTED:


                    view.currentScaleFactor = 1;
                    if (view.mOnPageSelectedListener != null) {
                        view.mOnPageSelectedListener.onPageHandSelected(view, view.mPageIndex);
                    }
                    break;
                // Always applies to the page that is current when the message is handled: it
                // resizes that item and converts its pending shape models.
                case MSG_NOTIFY_LOAD_SHAPE_FROM_H5:

                    if (view.mPageItems == null || view.mPageItems[view.mPageIndex] == null) {
                        return;
                    }
                    view.mPageItems[view.mPageIndex].resetDisplayRect(msg.arg1, msg.arg2);
                    break;
            }
        }

        public void postMessagePageHandScrollSelected() {
            Log.i("LPWhiteBoardView", "postMessagePageHandScrollSelected");
            sendEmptyMessage(MSG_PAGE_HAND_SCROLL_SELECTED);
        }

        public void postMessagePageSelected() {
            Log.i("LPWhiteBoardView", "postMessagePageSelected");
            sendEmptyMessage(MSG_PAGE_SELECTED);
        }

        public void postMessageInitPageItem(int position) {
            Message msg = new Message();
            msg.what = MSG_GET_CURRENT_PAGE_ITEM;
            msg.arg1 = position;
            sendMessage(msg);
        }

        public void postMessageLoadShape(int position, int docWidth, int docHeight) {
            Message msg = new Message();
            msg.what = MSG_NOTIFY_LOAD_SHAPE_FROM_H5;
            msg.arg1 = docWidth;
            msg.arg2 = docHeight;
            sendMessage(msg);
        }
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    public void setOnShapeListener(LPShapeSenderListener listener) {
        mShapeListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    public OnSingleTapListener getOnSingleTapListener() {
        return mOnSingleTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
    }

    public OnDoubleTapListener getOnDoubleTapListener() {
        return mOnDoubleTapListener;
    }

    public void setOnBoardTouchListener(OnBoardTouchListener listener) {
        mOnBoardTouchListener = listener;
    }

    public PlaceHolderView getPlaceHolderView() {
        return mPlaceHolderView;
    }

    /**
     * Lays out the placeholder at once if the surface size is known; otherwise surfaceChanged does
     * it.
     */
    public void setPlaceHolderView(PlaceHolderView placeHolderView) {
        this.mPlaceHolderView = placeHolderView;
        if (mViewWidth != 0 && mViewHeight != 0) {
            this.mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
        }
    }

    /**
     * Holds the two scrollers whose positions TouchDrawHandler copies into the pan offset at each
     * step.
     */
    private static class FlipPageRunnable {

        private WeakReference<LPWhiteBoardView> mWhiteBoardView;
        private OverScroller mScroller;
        private OverScroller mStickyScroller;


        FlipPageRunnable(LPWhiteBoardView whiteBoardView) {
            mWhiteBoardView = new WeakReference<>(whiteBoardView);
            // The view must be alive here, since its context is read through the weak reference.
            mScroller = new OverScroller(mWhiteBoardView.get().getContext());
            mStickyScroller = new OverScroller(mWhiteBoardView.get().getContext());
        }

        public void fling(int sx, int dir) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            // The scroll distance is the larger of the displayed page width and the view width,
            // matching where draw() places a neighbour page.
            int width = Math.max(
                    (int) (whiteBoardView.mPageItems[whiteBoardView.mPageIndex].mDisplayWidth
                            * whiteBoardView.mPageItems[whiteBoardView.mPageIndex].mDisplayScale),
                    whiteBoardView.mViewWidth);
            // Toward a later page it scrolls left to -width, toward an earlier one right to
            // +width, bringing y to 0 over 1000 ms. For the same page it returns x to 0 over 500
            // ms.
            if (dir > whiteBoardView.mPageIndex) {
                mStickyScroller.startScroll(sx, whiteBoardView.mCurrentPoint.y,
                        -(width - Math.abs(sx)),
                        -whiteBoardView.mCurrentPoint.y,
                        1000);
            } else if (dir < whiteBoardView.mPageIndex) {
                mStickyScroller.startScroll(sx, whiteBoardView.mCurrentPoint.y,
                        (width - Math.abs(sx)),
                        -whiteBoardView.mCurrentPoint.y,
                        1000);
            } else if (dir == whiteBoardView.mPageIndex) {
                mStickyScroller.startScroll(sx, whiteBoardView.mCurrentPoint.y, -sx, 0, 500);
            }
            whiteBoardView.mTouchDrawHandler.postMessageComputeScrollPage(dir);
        }

        public void flingXY(int x, int distanceX, int y, int distanceY) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            // The arguments after each start position are targets, not distances; the scroller
            // uses its default duration.
            mStickyScroller.startScroll(x, y, distanceX - x, distanceY - y);
            whiteBoardView.mTouchDrawHandler.postMessageComputeScrollPage(whiteBoardView.mPageIndex);
        }

        public void flingY(int y, int distanceY) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            // Animates only y, from its current value to the target distanceY.
            mStickyScroller.startScroll(whiteBoardView.mCurrentPoint.x, y, 0, distanceY - y);
            whiteBoardView.mTouchDrawHandler.postMessageComputeScrollPage(whiteBoardView.mPageIndex);
        }

        /**
         * Stops both scrollers where they are.
         */
        public void cancelFlip() {
            if (mScroller != null) mScroller.forceFinished(true);
            if (mStickyScroller != null) mStickyScroller.forceFinished(true);
        }
    }

    public boolean isFlipEnable() {
        return mFlipEnable;
    }

    public boolean isTouchEnable() {
        return mTouchEnable;
    }

    /**
     * Returns the drawing-mode flag.
     */
    public boolean isAnimateTouchEnable() {
        return mShapeTouchEnable;
    }

    /**
     * Returns null when there is no array, the index is out of range or the slot is empty.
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

    public boolean isErase() {
        return mShapeType == LPConstants.ShapeType.Eraser;
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }


    /**
     * The template colour is read when a stroke starts and again when it ends, since a committed
     * shape takes the template paint.
     */
    public void setShapeColor(int color) {
        mShapePaint.setColor(color);
    }


    /**
     * Stroke width in document pixels; the live preview multiplies it by the display scale.
     */
    public void setShapeSize(float width) {
        mShapePaint.setStrokeWidth(width);
    }


    /**
     * Choosing the eraser makes single taps erase and drags do nothing in drawing mode.
     */
    public void setShapeType(LPConstants.ShapeType type) {
        mShapeType = type;
    }


    /**
     * True switches touches to drawing; false to panning and flipping, or to step swipes in
     * animated mode.
     */
    public void setAnimateTouchEnable(boolean animateTouchEnable) {
        mShapeTouchEnable = animateTouchEnable;
    }


    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    public void setFlipEnable(boolean flipEnable) {
        mFlipEnable = flipEnable;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Recomputes the fit for every existing item at its document size, which also resets each
     * item's zoom to fit. picInitialScale ends up as the last item's value.
     */
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        if (mPageItems == null) {
            return;
        }

        for (PageItem pageItem : mPageItems) {
            if (pageItem != null) {
                pageItem.setScaleType(mScaleType, pageItem.mDisplayWidth, pageItem.mDisplayHeight);
            }
        }
    }


    public LPConstants.ShapeType getInputShapeType() {
        return mShapeType;
    }


    public int getCurrentPageIndex() {
        return mPageIndex;
    }


    /**
     * Returns the document width of the current item, or 0 if it is missing.
     */
    public int getCurrentPageWidth() {
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null) {
            return mPageItems[getCurrentPageIndex()].mDisplayWidth;
        }
        return 0;
    }


    public int getCurrentPageHeight() {
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null) {
            return mPageItems[getCurrentPageIndex()].mDisplayHeight;
        }
        return 0;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    /**
     * Limits only finger panning in onScroll; setCurrentPageIndex does not check it.
     */
    public void setMaxPage(int maxPage) {
        this.mMaxPage = maxPage;
    }

    /**
     * Creates the page array from the adapter count and either starts fresh or keeps the existing
     * items for overlapping indices. A position equal to or greater than the count resets to 0.
     */
    public void setPageAdapter(PageAdapter pageAdapter, boolean recycleAndNewArray, int position) {
        Log.i("LPWhiteBoardView", "setPageAdapter");
        // The adapter is kept even when its count is 0, in which case nothing else changes.
        this.mPageAdapter = pageAdapter;
        if (this.mPageAdapter.getCount() <= 0) {
            return;
        }
        if (position >= this.mPageAdapter.getCount()) {
            position = 0;
        }
        if (recycleAndNewArray) {
            mPageItems = null;
            mPageItems = new PageItem[this.mPageAdapter.getCount()];
        } else {
            // Without recycling, items at overlapping indices keep their backgrounds and shapes:
            // going from 10 pages to 6 keeps items 0 to 5.
            PageItem[] items = new PageItem[this.mPageAdapter.getCount()];
            if (mPageItems == null) {
                mPageItems = items;
            } else {
                System.arraycopy(mPageItems, 0, items, 0, Math.min(mPageItems.length, items.length));
                mPageItems = items;
            }
        }
        mPageIndex = position;
        // Without a surface the UIHandler does not exist yet, and page creation waits for
        // surfaceCreated.
        if (mUIHandler != null) {
            mUIHandler.postMessageInitPageItem(mPageIndex);
            Log.i("LPWhiteBoardView", "setPageAdapter");
            mUIHandler.postMessagePageSelected();
        }
    }

    /**
     * Supplies page count, document sizes and background URLs by position; preload asks for
     * positions up to two past each end.
     */
    public abstract static class PageAdapter {
        /**
         * 页数
         */
        public abstract int getCount();

        /**
         * 获取某一页的文档宽度
         */
        public abstract int getDocWidth(int position);

        /**
         * 获取某一页的文档高度
         */
        public abstract int getDocHeight(int position);

        /**
         * 获取指定页的背景地址
         */
        public abstract String getBackground(int position);
    }

    /**
     * State of one page: background bitmap, document size, display scale, committed shapes,
     * pending shape models, the live stroke and a cached layer of rendered shapes. It is also the
     * Picasso target for its own background.
     */
    private static class PageItem implements Target {
        /**
         * Allows one retry of a failed background load.
         */
        private boolean isBackUrlReloaded = false;
        private int mDisplayWidth;
        private int mDisplayHeight;
        private float mDisplayScale = 1;
        /**
         * Concurrent queues because the main, touch and draw threads all read or change the
         * shapes.
         */
        private ConcurrentLinkedQueue<Shape> mShapeList = new ConcurrentLinkedQueue<>();
        private ConcurrentLinkedQueue<LPShapeModel> mShapeModelList = new ConcurrentLinkedQueue<>();
        WeakReference<LPWhiteBoardView> mWhiteBoardView;
        private Shape mDrawingShape;
        private Bitmap mBackBitmap;
        private Bitmap mShapeBitmap;
        private String backUrl;
        /**
         * Number of shapes rendered into mShapeBitmap; a mismatch with the list makes draw()
         * re-render every shape.
         */
        private int countOfShapes = 0;

        public PageItem(LPWhiteBoardView whiteBoardView) {
            mWhiteBoardView = new WeakReference<>(whiteBoardView);
        }

        /**
         * 按新的尺寸重置显示区域，并把待转换的图形数据转换为图形
         */
        private void resetDisplayRect(int displayWidth, int displayHeight) {
            // In animated mode the document size is taken four times larger: 320 by 180 becomes
            // 1280 by 720.
            if (isAnimPPT) {
                displayWidth = displayWidth * 4;
                displayHeight = displayHeight * 4;
            }

            if (mWhiteBoardView.get() == null) return;
            setScaleType(mWhiteBoardView.get().mScaleType, displayWidth, displayHeight);
            // Existing shapes are discarded, and only queued models are rebuilt at the new
            // document size.
            mShapeList.clear();
            if (mShapeModelList != null && mShapeModelList.size() > 0) {
                List<Shape> list = new ArrayList<>();
                for (LPShapeModel shapeModel : mShapeModelList) {
                    Shape shape = LPShapeConverter.getShapeFromModel(shapeModel, mDisplayWidth, mDisplayHeight);
                    if (shape != null) {
                        list.add(shape);
                    }
                }
                mShapeList.addAll(list);
                mShapeModelList.clear();
            }

        }

        /**
         * 重置大小
         */
        public void setScale(float scaleFactor, int mViewWidth, int mViewHeight) {
            // A zero scale is ignored. Otherwise scale and document size are stored and a repaint
            // is requested.
            if (scaleFactor == 0) {
                return;
            }
            if (mWhiteBoardView.get() == null) {
                return;
            }
            final LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();


            mDisplayScale = scaleFactor;
            mDisplayHeight = mViewHeight;
            mDisplayWidth = mViewWidth;
            if (whiteBoardView.mDrawHandler != null)
                whiteBoardView.mDrawHandler.postMessageDraw();
        }

        /**
         * 重置大小
         */
        public void setScaleType(ScaleType scaleType, int displayWidth, int displayHeight) {
            if (mWhiteBoardView.get() == null) {
                return;
            }
            final LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            float scaleFactor;
            // Example: a 1080 by 1920 view and a 1280 by 720 page. FIT_CENTER first tries the
            // height ratio 2.667, but 3413 px is too wide, so it uses the width ratio 0.844.
            // FIT_XY first tries 0.844, but 607 px is too short, so it uses 2.667.
            if (scaleType == ScaleType.FIT_CENTER) {
                scaleFactor = whiteBoardView.mViewHeight / (float) displayHeight;
                if (displayWidth * scaleFactor > whiteBoardView.mViewWidth) {
                    scaleFactor = whiteBoardView.mViewWidth / (float) displayWidth;
                }
            } else {
                scaleFactor = whiteBoardView.mViewWidth / (float) displayWidth;
                if (displayHeight * scaleFactor < whiteBoardView.mViewHeight) {
                    scaleFactor = whiteBoardView.mViewHeight / (float) displayHeight;
                }
            }
            // Each call sets the view-wide fit scale, so the most recent item's fit decides the
            // zoom limits.
            mWhiteBoardView.get().picInitialScale = scaleFactor;
            setScale(scaleFactor, displayWidth, displayHeight);
        }

        /**
         * Changes only the zoom, keeping the document size.
         */
        public void setScale(float currentScaleFactor) {
            setScale(currentScaleFactor, mDisplayWidth, mDisplayHeight);
        }

        /**
         * Paints this page shifted by offsetX. A page with no size shows the placeholder.
         * Otherwise shapes are rendered into a document-sized layer, which is stretched with the
         * background into the centred, scaled and panned target rect, and the live stroke is drawn
         * on top.
         */
        public void draw(Canvas canvas, int offsetX) {
            LPWhiteBoardView mWhiteBoard = mWhiteBoardView.get();
            if (mWhiteBoard == null){
                return;
            }
            final float x = mWhiteBoard.mCurrentPoint.x + offsetX;
            final float y = mWhiteBoard.mCurrentPoint.y;
            if (mDisplayHeight == 0 || mDisplayWidth == 0 || mDisplayScale == 0) {
                if (mWhiteBoard.getPlaceHolderView() != null)
                    mWhiteBoard.getPlaceHolderView().onDraw(canvas, x, y);
                return;
            }
            final int px = (int) ((mWhiteBoard.mViewWidth - mDisplayWidth * mDisplayScale) / 2);
            final int py = (int) ((mWhiteBoard.mViewHeight - mDisplayHeight * mDisplayScale) / 2);

            // A fresh layer resets the count, so every shape is rendered into it on this frame.
            if (mShapeBitmap == null) {
                countOfShapes = 0;
                mShapeBitmap = Bitmap.createBitmap(
                        mDisplayWidth,
                        mDisplayHeight,
                        Bitmap.Config.ARGB_4444);
            }
            final ArrayList<Shape> shapeList = new ArrayList<>(mShapeList);
            Canvas shapeBitmapCanvas = new Canvas(mShapeBitmap);
            // When the count changed, the whole list is drawn again at scale 1 onto the existing
            // layer.
            if (shapeList.size() != countOfShapes) {
                for (Shape shape : shapeList) {
                    shape.onDraw(shapeBitmapCanvas, 1, 0, 0);
                }
            }
            countOfShapes = shapeList.size();
            // Example: a 1280 px page at scale 0.844 in a 1080 px view fills 1080 px, so px is 0
            // and the rect starts at the pan offset.
            final Rect target = new Rect();
            target.left = (int) (px + x);
            target.top = (int) (py + y);
            target.right = (int) (px + x + mDisplayWidth * mDisplayScale);
            target.bottom = (int) (py + y + mDisplayHeight * mDisplayScale);

            // 先画画板的上的点线
            if (isAnimPPT) {
                // In animated mode only the shape layer is drawn, leaving the translucent surface
                // transparent elsewhere.
                if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                    canvas.drawBitmap(mShapeBitmap, null, target, mWhiteBoard.mShapePaint);
                }
            } else {
                // 先画背景，再画点线
                if (mBackBitmap != null && !mBackBitmap.isRecycled()) {
                    // Shapes are shown only once the background has arrived; until then the
                    // placeholder is drawn.
                    canvas.drawBitmap(mBackBitmap, null, target, mWhiteBoard.mShapePaint);
                    if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                        canvas.drawBitmap(mShapeBitmap, null, target, mWhiteBoard.mShapePaint);
                    }
                } else {
                    if (mWhiteBoard.getPlaceHolderView() != null)
                        mWhiteBoard.getPlaceHolderView().onDraw(canvas, x, y);
                }
            }

            // 然后再画当前正在画的
            if (mDrawingShape != null) {
                // The live stroke is drawn straight to the screen at display scale, offset to the
                // page's on-screen origin.
                mDrawingShape.onDraw(canvas, mDisplayScale, px + x, py + y);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (mWhiteBoardView.get() == null) return;
            // 尝试重新加载一次
            if (!isBackUrlReloaded && backUrl.startsWith("http")) {
                // Retries once for http(s) URLs with a 720 by 720 box; generateAliCloudImage first
                // strips the spec already on backUrl.
                Picasso.with(mWhiteBoardView.get().getContext())
                        .load(generateAliCloudImage(backUrl, DEFAULT_PPT_WIDTH, DEFAULT_PPT_WIDTH)).into(this);
                isBackUrlReloaded = true;
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBackBitmap = bitmap;
            resetDisplayRect(bitmap.getWidth(), bitmap.getHeight());
            if (mWhiteBoardView.get() == null) return;
            mWhiteBoardView.get().preload();
        }

        /**
         * With the reference dropped, the next draw allocates a blank layer and re-renders every
         * shape from mShapeList, which is how deleted or edited shapes leave the cached image.
         */
        public void recycleShapeBitmap() {
            if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                // 不调用 recycle()，只释放引用
            }
            mShapeBitmap = null;
        }

    }
}
