/*
 * Shows a series of whiteboard pages on a SurfaceView, each a background image loaded with Picasso
 * with shapes painted over it, and lets the user pan, flip between pages or draw and erase
 * strokes. The work runs on three handlers. UIHandler, on the main thread, creates page items and
 * starts image loads. DrawHandler, on its own thread, renders the current page and any visible
 * neighbour about every 150 ms. TouchDrawHandler turns touch points into shapes and steps the
 * page-flip animation. surfaceCreated starts these threads and surfaceDestroyed releases them. All
 * three threads read and write the shared page array, the current index and the pan offset in
 * mCurrentPoint.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.OverScroller;

import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.baijiahulian.liveplayer.utils.LPShapeConverter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LPWhiteBoardView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Defaults applied once by initParameters; later setShapeColor and setShapeSize calls replace
     * them on the shared paint.
     */
    private final int PAINT_DEFAULT_COLOR = Color.RED;
    private final float PAINT_DEFAULT_SIZE = 6;

    private SurfaceHolder mSurfaceHolder;
    private HandlerThread mDrawHandlerThread;//上层绘制线程
    private DrawHandler mDrawHandler;
    private UIHandler mUIHandler;
    private HandlerThread mTouchHandlerThread;//触摸绘制线程
    private TouchDrawHandler mTouchDrawHandler;
    private FlipPageRunnable mFlipPageRunnable;
    private GestureDetectorCompat mGestureDetector;
    private PageAdapter mPageAdapter;

    private OnPageSelectedListener mOnPageSelectedListener;
    private OnSingleTapListener mOnSingleTapListener;
    private LPShapeSenderListener mShapeListener;

    /**
     * Read by each PageItem when its bitmap loads, so a mode set before loading still takes effect
     * for that page.
     */
    private ScaleType mScaleType = ScaleType.FIT_CENTER;//缩放模式
    private float mDisplayScale = 1;//缩放倍数
    private PlaceHolderView mPlaceHolderView;//所有白板的占位内容
    private PageItem[] mPageItems;//每页的资源内容

    private int mViewWidth, mViewHeight;//白板View的大小

    /**
     * Starts false, so nothing reaches the surface until resume() is called, even though the draw
     * loop is already cycling.
     */
    private final AtomicBoolean mNeedDraw = new AtomicBoolean();//标识白板是否需要绘制
    private Paint mShapePaint = new Paint();//画笔
    private Paint mBackgroundPaint = new Paint();//画背景色

    private ShapeType mShapeType = ShapeType.Doodle;//标识绘制的图形类型
    private boolean mTouchEnable = false;//标识是否接受触摸事件，不可触摸时，则只接受滑动事件

    private ScrollDirection mScrollDirection = ScrollDirection.None;
    /**
     * The x value also carries a horizontal drag into a neighbouring page; beyond the page's
     * overflow, draw() shows the previous or next page beside it. A page switch replaces the whole
     * Point with (0, 0).
     */
    private Point mCurrentPoint = new Point(0, 0);//标识每页绘制图形的偏移量(相对于起始点来说)，单位像素
    private int mPageIndex = 0;
    /**
     * Only onScroll reads this. A current index at or above it is treated like the last page, so
     * the user cannot drag towards a next page.
     */
    private int mMaxPage = Integer.MAX_VALUE;

    public LPWhiteBoardView(Context context) {
        this(context, null);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPWhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParameters();
    }

    /**
     * Runs only when a holder exists; the surface callbacks registered here drive the lifecycle of
     * every handler below.
     */
    private void initParameters() {
        mSurfaceHolder = getHolder();
        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(this);
            setFocusable(true);
            mShapePaint.setAntiAlias(true);
            mShapePaint.setDither(true);
            setShapeColor(PAINT_DEFAULT_COLOR);
            setShapeSize(PAINT_DEFAULT_SIZE);
            // Calls the override below, which colours the paint that draw() fills behind the pages
            // rather than the View's own background.
            setBackgroundColor(Color.WHITE);

            mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
        }
    }

    /**
     * 初始化UIHandler:用于在主线程进行进行子页资源下载
     */
    private void initUIHandler() {
        // Bound to the main looper because Picasso's into() must be called on the main thread, and
        // page listeners are called from here too.
        mUIHandler = new UIHandler(this, Looper.getMainLooper());
    }

    /**
     * 初始化绘图HandlerThread
     */
    private void initDrawThread() {
        // Creates a fresh thread on each surface creation; release() quits the previous one when
        // the surface is destroyed.
        mDrawHandlerThread = new HandlerThread("LP_WB_Draw_thread");
        mDrawHandlerThread.start();
        mDrawHandler = new DrawHandler(this, mDrawHandlerThread.getLooper());
        // The first draw message starts a self-repeating loop, because each handled draw posts
        // another one 150 ms later.
        mDrawHandler.removeCallbacksAndMessages(null);
        mDrawHandler.postMessageDraw();
    }

    /**
     * 初始化手指绘图HandlerThread
     */
    private void initTouchThread() {
        mTouchHandlerThread = new HandlerThread("LP_WB_Touch_draw_thread");
        mTouchHandlerThread.start();
        mTouchDrawHandler = new TouchDrawHandler(this, mTouchHandlerThread.getLooper());
    }

    /**
     * 回收资源
     */
    private void release() {
        // Clears pending messages before quitting each looper, then frees every page's shape
        // bitmap and list. The handler fields are nulled so that null-checking callers such as
        // clearWhiteBoard and setCurrentPageIndex fall back to direct work. mUIHandler stays set.
        if (mDrawHandler != null) {
            mDrawHandler.removeCallbacksAndMessages(null);
            mDrawHandlerThread.quit();
        }
        if (mTouchDrawHandler != null) {
            mTouchDrawHandler.removeCallbacksAndMessages(null);
            mTouchHandlerThread.quit();
        }
        if (mPageItems != null) {
            for (PageItem pi : mPageItems) {
                if (pi != null) {
                    pi.recycleShapeBitmap();
                    pi.mShapeList.clear();
                }
            }
        }
        if (mFlipPageRunnable != null)
            mFlipPageRunnable.cancelFlip();
        mFlipPageRunnable = null;
        mPageItems = null;
        mDrawHandlerThread = null;
        mDrawHandler = null;
        mTouchHandlerThread = null;
        mTouchDrawHandler = null;
    }

    /**
     * 开始进行绘制
     */
    public void resume() {
        // Takes effect on the next cycle of the draw loop, at most about 150 ms later, because the
        // loop keeps running while paused.
        mNeedDraw.set(true);
    }

    /**
     * 停止绘制
     */
    public void pause() {
        mNeedDraw.set(false);
    }

    /**
     * 设置画笔颜色
     */
    public void setShapeColor(@ColorInt int color) {
        mShapePaint.setColor(color);
    }

    /**
     * 设置白板背景色
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mBackgroundPaint.setColor(color);
    }

    /**
     * 设置白板占位资源
     */
    public void setPlaceHolderView(PlaceHolderView v) {
        // If the surface size is already known the placeholder is laid out now; otherwise
        // surfaceChanged does it later.
        mPlaceHolderView = v;
        if (mViewWidth != 0 && mViewHeight != 0)
            mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
    }

    /**
     * 获取白板占位资源视图
     */
    public PlaceHolderView getPlaceHolderView() {
        return mPlaceHolderView;
    }

    /**
     * 设置画笔大小
     */
    public void setShapeSize(float size) {
        mShapePaint.setStrokeWidth(size);
    }

    /**
     * 设置绘制的图形类型
     */
    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
    }

    /**
     * Needs the page array and the draw thread to exist, that is, a created surface. The queued
     * shape is painted into the page bitmap on the next draw because the shape count changes.
     */
    public void insertShape(Shape shape) {
        if (mPageItems[mPageIndex] != null) {
            mPageItems[mPageIndex].mShapeList.offer(shape);
            mDrawHandler.postMessageDraw();
        }
    }

    public void insertShapes(List<Shape> shapeList) {
        if (mPageItems[mPageIndex] != null) {
            mPageItems[mPageIndex].mShapeList.addAll(shapeList);
            mDrawHandler.postMessageDraw();
        }
    }

    /**
     * 设置缩放模式
     */
    public void setScaleType(ScaleType scaleType) {
        // Pages already created rescale at once; pages created later pick up the stored mode in
        // resetDisplayRect.
        mScaleType = scaleType;
        if (mPageItems != null) {
            for (PageItem pi : mPageItems) {
                if (pi != null) {
                    pi.setScaleType(scaleType);
                }
            }
        }
    }

    /**
     * 设置上课过程中的最大总页数
     */
    public void setMaxPage(int maxPage) {
        // No check ties this to the adapter count; it only narrows horizontal scrolling in
        // onScroll.
        mMaxPage = maxPage;
    }

    /**
     * 设置缩放
     */
    private void setScale(float scale) {
        assert scale != 0;
        for (PageItem pi : mPageItems) {
            if (pi != null) {
                pi.setScale(scale);
            }
        }
        if (mPageItems[mPageIndex] != null) {
            mDisplayScale = mPageItems[mPageIndex].mDisplayScale;
        }
    }

    /**
     * 清除画板绘图
     */
    public void clearWhiteBoard() {
        // With a live draw thread, the bitmap recycle and the list clear run in order on that
        // thread between renders, and only for the current page. Without one, every page is
        // cleared directly on the caller's thread.
        if (mDrawHandler != null) {
            mDrawHandler.postMessageRecycleShapeBitmap();
            mDrawHandler.postMessageClearShapeList();
        } else {
            for (PageItem pi : mPageItems) {
                if (pi != null) {
                    pi.recycleShapeBitmap();
                    pi.mShapeList.clear();
                }
            }
        }
        if (mDrawHandler != null) {
            mDrawHandler.postMessageDraw();
        }
    }

    /**
     * 设置是否可以进行绘图，设置为true时，则接收手指触碰事件，进行绘制，false时屏蔽手指平移事件，只接收翻页事件
     */
    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.mOnSingleTapListener = onSingleTapListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        mOnPageSelectedListener = onPageSelectedListener;
    }

    public void setOnShapeListener(LPShapeSenderListener shapeListener) {
        this.mShapeListener = shapeListener;
    }

    /**
     * An adapter with no pages changes nothing except the stored adapter. With invalidAllData, all
     * items are dropped and the index returns to 0. Otherwise existing items are kept up to the
     * new count, e.g. 5 loaded pages, a new count of 3 and index 4 keep items 0 to 2 and reset the
     * index to 0.
     */
    public void setPageAdapter(PageAdapter adapter, boolean invalidAllData) {
        this.mPageAdapter = adapter;
        if (mPageAdapter.getCount() > 0) {
            if (invalidAllData) {
                mPageIndex = 0;
                mPageItems = new PageItem[mPageAdapter.getCount()];
            } else {
                PageItem[] pageItems = new PageItem[mPageAdapter.getCount()];
                if (mPageItems == null) {
                    mPageItems = pageItems;
                } else {
                    // Only references are copied. Items for pages beyond the new count are dropped
                    // without recycling their bitmaps.
                    System.arraycopy(mPageItems, 0, pageItems, 0, Math.min(mPageItems.length, pageItems.length));
                    mPageItems = pageItems;
                    if (mPageIndex >= mPageItems.length) {
                        mPageIndex = 0;
                    }
                }
            }
            // Before the surface exists there is no UIHandler; surfaceCreated then posts the page
            // init itself, but no page-selected callback is sent.
            if (mUIHandler != null) {
                mUIHandler.postMessageInitPageItem(mPageIndex);
                mUIHandler.postMessagePageSelected();
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("surfaceCreated");
        // The draw thread is created first so that the UI handler's page init can post a draw as
        // soon as it runs.
        initDrawThread();
        initUIHandler();
        initTouchThread();

        // If the page array is still null, the UI handler builds it from the adapter before
        // handling this message.
        mUIHandler.postMessageInitPageItem(mPageIndex);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.out.println("surfaceChanged");
        // Pages already loaded are not rescaled here; their scale is computed from the view size
        // at load time or by setScaleType.
        this.mViewWidth = width;
        this.mViewHeight = height;
        if (mPlaceHolderView != null) {
            mPlaceHolderView.onLayout(mViewWidth, mViewHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("surfaceDestroyed");
        release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift in drawing mode, the stroke is ended. Otherwise the code decides whether
        // the horizontal drag has gone past the current page's own overflow and must snap back or
        // flip.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isTouchEnable()) {
                mTouchDrawHandler.postMessageDrawEnd();
            } else {
                if (mPageItems == null) return false;
                PageItem pi = mPageItems[mPageIndex];
                if (pi == null)
                    return mGestureDetector.onTouchEvent(event);
                // threshold is half the page's horizontal overflow, in integer division. E.g. a
                // page scaled to 1200 px on a 1000 px view gives 100, so x in [-100, 100] is
                // ordinary panning and needs no flip.
                int actualWidth = (int) (pi.mDisplayWidth * pi.mDisplayScale);
                float threshold = Math.max(0, (actualWidth - mViewWidth) / 2);
                if (mCurrentPoint.x < -threshold || mCurrentPoint.x > threshold) {
                    if (mFlipPageRunnable != null) {
                        mFlipPageRunnable.cancelFlip();
                    } else {
                        mFlipPageRunnable = new FlipPageRunnable(LPWhiteBoardView.this);
                    }

                    // Flip distance is 10% of the view width, capped at 200 px. On a 1000 px view
                    // it is 100. x = -150 flips to the next page, x = 60 snaps back, and x exactly
                    // at ±100 starts no animation.
                    int minFlipThreshold = Math.min((int) (mViewWidth * 0.1), 200);
                    if (mCurrentPoint.x > -minFlipThreshold && mCurrentPoint.x < minFlipThreshold) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex);
                    } else if (mCurrentPoint.x < -minFlipThreshold && mPageIndex < mPageItems.length - 1) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex + 1);
                    } else if (mCurrentPoint.x > minFlipThreshold && mPageIndex > 0) {
                        mFlipPageRunnable.fling(mCurrentPoint.x, mPageIndex - 1);
                    }
                }
            }
            // Called for every lift, so the final pan position is rendered even when no flip
            // starts.
            mDrawHandler.postMessageDraw();
        }
        // The detector also gets the UP event, so single-tap confirmation and fling detection
        // still work.
        return mGestureDetector.onTouchEvent(event);
    }

    protected void draw() {
        // Returns before locking the canvas, so nothing is posted while the surface is invalid,
        // its size is unknown or no pages exist.
        if (!mSurfaceHolder.getSurface().isValid() || mViewWidth == 0 || mViewHeight == 0 || mPageItems == null)
            return;
        PageItem pi = mPageItems[mPageIndex];
        if (pi == null) {
            return;
        }
        PageItem previousPi = null;
        PageItem nextPi = null;
        int offsetDst = mCurrentPoint.x;
        int actualWidth = (int) (pi.mDisplayWidth * pi.mDisplayScale);
        float threshold = Math.max(0, (actualWidth - mViewWidth) / 2);
        // A positive x reveals the previous page on the left and a negative x reveals the next
        // page on the right. A neighbour not yet created is only requested here and appears on a
        // later frame once the UI handler has made it.
        if (offsetDst >= -threshold && offsetDst <= threshold) {
            //no need preload
        } else if (offsetDst > threshold) {
            if (mPageIndex > 0) {
                previousPi = mPageItems[mPageIndex - 1];
                if (previousPi == null) {
                    mUIHandler.postMessageInitPageItem(mPageIndex - 1);
                }
            }
        } else if (offsetDst < -threshold) {
            if (mPageIndex < mPageItems.length - 1) {
                nextPi = mPageItems[mPageIndex + 1];
                if (nextPi == null) {
                    mUIHandler.postMessageInitPageItem(mPageIndex + 1);
                }
            }
        }

        Canvas canvas = null;
        try {
            canvas = mSurfaceHolder.lockCanvas(null);
            // The surface keeps old content between locks, so it is cleared and refilled with the
            // background colour before the pages are drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawRect(0, 0, mViewWidth, mViewHeight, mBackgroundPaint);
            //draw current page
            pi.draw(canvas, 0);
            //draw previous page or next page
            if (previousPi != null) {
                previousPi.draw(canvas, -mViewWidth);
            }
            if (nextPi != null) {
                nextPi.draw(canvas, mViewWidth);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when drawing threw, so the canvas lock is always handed back.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public Bitmap getCurrentPageItemShapeBitmap() {
        // May be null before the first draw of the page or right after its bitmap was recycled.
        return mPageItems[mPageIndex].mShapeBitmap;
    }

    public int getCurrentPageIndex() {
        return mPageIndex;
    }

    public int getCurrentPageWidth() {
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null)
            return mPageItems[getCurrentPageIndex()].mDisplayWidth;
        return 0;
    }

    public int getCurrentPageHeight() {
        if (mPageItems != null && mPageItems[getCurrentPageIndex()] != null)
            return mPageItems[getCurrentPageIndex()].mDisplayHeight;
        return 0;
    }

    public void setCurrentPageIndex(int pageIndex) {
        // The init request goes first so the target page starts loading. The switch itself runs on
        // the draw thread, keeping it between renders.
        if (pageIndex == mPageIndex || mPageItems == null) return;
        if (mUIHandler != null) {
            mUIHandler.postMessageInitPageItem(pageIndex);
        }
        // Without a draw thread only the index changes: the old page is not freed and no
        // page-selected callback is sent.
        if (mDrawHandler != null) {
            mDrawHandler.postMessagePageSelectedRecycle(pageIndex);
        } else {
            mPageIndex = pageIndex;
        }
    }


    public ScaleType getScaleType() {
        return mScaleType;
    }

    public ShapeType getShapeType() {
        return mShapeType;
    }

    public boolean isTouchEnable() {
        return mTouchEnable;
    }

    public boolean isErase() {
        return mShapeType == ShapeType.Eraser;
    }

    public void updateShapeId(int pageIndex, Shape shape) {
        boolean create = true;
        if (mPageItems != null) {
            // The loop does not stop at the first match, so every queued shape with the same
            // number gets the new id.
            for (Shape item : mPageItems[pageIndex].mShapeList) {
                if (shape.number.equals(item.number)) {
                    item.id = shape.id;
                    create = false;
                }
            }
            // No shape with that number was found, so the given shape is added as new and its
            // bounds are measured for erase hit-testing.
            if (create) {
                mPageItems[pageIndex].mShapeList.offer(shape);
                shape.measureRect();
            }
        }
    }

    /**
     * 将图形加入指定页的图形列表
     */
    public void drawShapes(int pageIndex, ArrayList<Shape> shapeList) {
        if (mPageItems != null && mPageItems[pageIndex] != null) {
            // No draw is posted; the repeating draw loop notices the larger count within about 150
            // ms.
            mPageItems[pageIndex].mShapeList.addAll(shapeList);
        }
    }

    public void setShapeModels(int pageIndex, List<LPShapeModel> shapeModelList) {
        // These models wait until the page's background bitmap loads; resetDisplayRect then
        // converts them against the bitmap size.
        if (mPageItems != null && mPageItems[pageIndex] != null) {
            //将缓存的ShapeModel放到队列中
            mPageItems[pageIndex].mShapeModelList.addAll(shapeModelList);
        }
    }

    public void updateShape(int pageIndex, Shape shape) {
        // Stops at the first shape with the same id. A shape that is updated keeps the same count,
        // so the bitmap is recycled below to force a full repaint.
        for (Shape item : mPageItems[pageIndex].mShapeList) {
            if (shape.id.equals(item.id)) {
                item.copy(shape);
                break;
            }
        }
        // With the bitmap gone, the next draw allocates a new one and repaints every shape, so the
        // change becomes visible.
        mPageItems[pageIndex].recycleShapeBitmap();
        mDrawHandler.postMessageDraw();
    }

    public void deleteShape(int pageIndex, String shapeIds) {
        // Empty ids between commas are skipped, e.g. "a,,b" deletes a and b. A string without a
        // comma is used whole as one id.
        if (shapeIds.contains(",")) {
            String[] deleteIds = shapeIds.split(",");
            for (String deleteId : deleteIds) {
                if (deleteId != null && !deleteId.isEmpty())
                    deleteShapeById(pageIndex, deleteId);
            }
        } else {
            deleteShapeById(pageIndex, shapeIds);
        }
    }

    private void deleteShapeById(int pageIndex, String shapeId) {
        // Removes only the first shape with that id, then drops the bitmap so that the next draw
        // rebuilds it without the shape.
        for (Iterator<Shape> iterator = mPageItems[pageIndex].mShapeList.iterator(); iterator.hasNext(); ) {
            Shape shape = iterator.next();
            if (shape.id.equals(shapeId)) {
                iterator.remove();
                break;
            }
        }
        mPageItems[pageIndex].recycleShapeBitmap();
        mDrawHandler.postMessageDraw();
    }

    /**
     * All callbacks run on the main thread; drawing work is handed to TouchDrawHandler, and
     * panning edits mCurrentPoint directly.
     */
    GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the detector delivering scroll and tap events. In pan mode, a
            // new touch stops any running flip so the page stays under the finger.
            if (e.getPointerCount() == 1) {
                if (isTouchEnable() && mTouchDrawHandler != null && !isErase()) {
                    mTouchDrawHandler.postMessageDrawStart((int) e.getX(), (int) e.getY());
                } else if (mFlipPageRunnable != null) {
                    mFlipPageRunnable.cancelFlip();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Both paths return the touch-enable flag; flips are decided on ACTION_UP in
            // onTouchEvent, not from fling velocity.
            if (isTouchEnable()) {
                return true;
            }

            return isTouchEnable();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isTouchEnable()) {
                if (isErase()) return true;
                int x = (int) e2.getX();
                int y = (int) e2.getY();
                mTouchDrawHandler.postMessageDrawMove(x, y);
                return true;
            }

            // The axis is picked again for every scroll event, so a drag only moves along its
            // dominant axis at each step.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mScrollDirection = ScrollDirection.Horizontal;
            } else {
                mScrollDirection = ScrollDirection.Vertical;
            }
            if (mPageItems == null) return false;
            PageItem pi = mPageItems[mPageIndex];

            if (pi == null) return false;
            int actualHeight = (int) (pi.mDisplayHeight * pi.mDisplayScale);

            if (mScrollDirection == ScrollDirection.Horizontal) {
                // Horizontal movement is not limited to the page's overflow; past it, the
                // neighbour shows and onTouchEvent decides on lift. The first page cannot move
                // right, a single page is fixed at x = 0, and the last or capped page cannot move
                // left.
                mCurrentPoint.x -= distanceX;
                if (mPageIndex == 0) {
                    mCurrentPoint.x = Math.min(0, mCurrentPoint.x);
                    if (mPageItems != null && mPageItems.length == 1) {
                        mCurrentPoint.x = 0;
                    }
                } else if (mPageItems != null && (mPageIndex == mPageItems.length - 1 || mPageIndex >= mMaxPage)) {//last page
                    mCurrentPoint.x = Math.max(0, mCurrentPoint.x);
                }
            } else if (mScrollDirection == ScrollDirection.Vertical) {
                // The offset is clamped to half the vertical overflow. E.g. a scaled height of
                // 1400 on an 800 px view gives y in [-300, 300]. A page that fits keeps y at 0.
                if (actualHeight > mViewHeight) {
                    mCurrentPoint.y -= distanceY;
                    float threshold = (actualHeight - mViewHeight) / 2;
                    mCurrentPoint.y = (int) (Math.max(-threshold, Math.min(threshold, mCurrentPoint.y)));
                } else {
                    mCurrentPoint.y = 0;
                }
            }
            mDrawHandler.postMessageDraw();
            return isTouchEnable();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The eraser acts on taps even when touch drawing is turned off; in that mode the tap
            // listener is not called.
            if (isErase()) {
                mTouchDrawHandler.postMessageEraseShape((int) e.getX(), (int) e.getY());
                return true;
            } else if (mOnSingleTapListener != null) {
                mOnSingleTapListener.onSingleTap(LPWhiteBoardView.this);
            }
            return isTouchEnable();
        }
    };

    @SuppressWarnings("deprecation")
    static class InnerHandler extends Handler {
        protected WeakReference<LPWhiteBoardView> mWhiteBoardView;

        public InnerHandler(LPWhiteBoardView view, Looper looper) {
            super(looper);
            this.mWhiteBoardView = new WeakReference<>(view);
        }
    }

    /**
     * 主线程，负责下载资源等
     */
    static class UIHandler extends InnerHandler {
        private final int MSG_GET_CURRENT_PAGE_ITEM = 0;
        private final int MSG_PAGE_SELECTED = 1;

        public UIHandler(LPWhiteBoardView view, Looper looper) {
            super(view, looper);
        }

        public void postMessageInitPageItem(int pageIndex) {
            Message msg = new Message();
            msg.what = MSG_GET_CURRENT_PAGE_ITEM;
            msg.arg1 = pageIndex;
            sendMessage(msg);
        }

        public void postMessagePageSelected() {
            sendEmptyMessage(MSG_PAGE_SELECTED);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView view = mWhiteBoardView.get();
            // Lazily builds the page array when the adapter was set before the surface existed.
            if (view.mPageItems == null && view.mPageAdapter != null) {
                view.mPageItems = new PageItem[view.mPageAdapter.getCount()];
            }
            if (msg.what == MSG_GET_CURRENT_PAGE_ITEM) {
                int pageIndex = msg.arg1;
                // Only an empty slot gets a new item, so repeated requests do not reload the page.
                // The array slot holds the item that Picasso fills in as its target.
                if (view.mPageItems != null && view.mPageItems[pageIndex] == null) {
                    PageItem pageItem = new PageItem(view);
                    Picasso.with(view.getContext()).load(view.mPageAdapter.getBackground(pageIndex)).into(pageItem);
                    view.mPageItems[pageIndex] = pageItem;
                }
                if (view.mDrawHandler != null) {
                    view.mDrawHandler.postMessageDraw();
                }
            } else if (msg.what == MSG_PAGE_SELECTED) {
                // Both callbacks run on the main thread. The shape listener is asked to resend the
                // page's shapes, because a page switch clears the old page's list.
                if (view.mOnPageSelectedListener != null)
                    view.mOnPageSelectedListener.onPageSelected(view, view.mPageIndex);
                if (view.mShapeListener != null) {
                    view.mShapeListener.requestPageAllShape(view.mPageIndex);
                }
            }
        }
    }

    /**
     * 上层绘制线程，负责绘制bitmap到surface，离屏绘制时的图形bitmap操作等
     */
    static class DrawHandler extends InnerHandler {
        private final int MSG_PAGE_SELECTED_RECYCLE = 4;
        private final int MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP = 5;

        private final AtomicBoolean isDrawing = new AtomicBoolean();
        private static final int MSG_DRAW_WHITE_BOARD = 1;
        private static final int MSG_RECYCLE_SHAPE_BITMAP = 2;
        private static final int MSG_RECYCLE_SHAPE_LIST = 3;

        public DrawHandler(LPWhiteBoardView view, Looper looper) {
            super(view, looper);
        }

        /**
         * Removes pending draws, including the delayed loop message, so bursts of requests
         * collapse into one immediate render.
         */
        public void postMessageDraw() {
            removeMessages(MSG_DRAW_WHITE_BOARD);
            sendEmptyMessage(MSG_DRAW_WHITE_BOARD);
        }

        public void postMessageDrawDelay() {
            sendEmptyMessageDelayed(MSG_DRAW_WHITE_BOARD, 150);
        }

        public void postMessageRecycleShapeBitmap() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_BITMAP);
        }

        public void postMessageClearShapeList() {
            sendEmptyMessage(MSG_RECYCLE_SHAPE_LIST);
        }

        public void postMessageSyncDrawingShapeWithShapeBitmap() {
            sendEmptyMessage(MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP);
        }

        public void postMessagePageSelectedRecycle(int pageIndex) {
            Message msg = new Message();
            msg.what = MSG_PAGE_SELECTED_RECYCLE;
            msg.arg1 = pageIndex;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView view = mWhiteBoardView.get();
            if (msg.what == MSG_DRAW_WHITE_BOARD) {
                // Rendering is skipped while paused, but the repost below keeps the loop alive so
                // that resume() needs no new message.
                if (view.mNeedDraw.get()) {
                    if (isDrawing.get()) return;
                    isDrawing.set(true);
                    try {
                        view.draw();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        isDrawing.set(false);
                    }
                }
                // Each handled draw schedules the next one 150 ms later, which keeps the board
                // redrawing periodically.
                removeMessages(MSG_DRAW_WHITE_BOARD);
                postMessageDrawDelay();
            } else if (msg.what == MSG_RECYCLE_SHAPE_BITMAP) {
                PageItem pageItem = view.mPageItems[view.mPageIndex];
                if (pageItem != null) pageItem.recycleShapeBitmap();
            } else if (msg.what == MSG_RECYCLE_SHAPE_LIST) {
                PageItem pageItem = view.mPageItems[view.mPageIndex];
                if (pageItem != null) pageItem.mShapeList.clear();
            } else if (msg.what == MSG_PAGE_SELECTED_RECYCLE) {
                // The index changes and the pan offset resets before the old page is freed.
                // Emptying the old slot means returning to that page reloads its background and
                // asks the listener again for its shapes.
                int preIndex = view.mPageIndex;
                int nextIndex = msg.arg1;
                view.mPageIndex = nextIndex;
                view.mCurrentPoint = new Point(0, 0);
                if (view.mPageItems != null && preIndex != view.mPageIndex) {
                    PageItem pageItem = view.mPageItems[preIndex];
                    if (pageItem != null) {
                        pageItem.recycleShapeBitmap();
                        pageItem.mShapeList.clear();
                        // The listener is notified only when an old item existed; a switch from an
                        // empty slot sends no callback.
                        view.mPageItems[preIndex] = null;
                        view.mUIHandler.postMessagePageSelected();
                    }
                }
            } else if (msg.what == MSG_PAGE_SYNC_DRAWING_SHAPE_WITH_SHAPE_BITMAP) {
                // Commits the finished stroke. It is painted once into the page-sized bitmap at
                // scale 1 and then queued. Queuing changes the count, so the next draw repaints
                // all shapes into the bitmap. If the bitmap is missing, the stroke is still queued
                // but stays set as the in-progress shape.
                PageItem pi = view.mPageItems[view.mPageIndex];
                if (pi != null) {
                    Shape drawingShape = pi.mDrawingShape;
                    if (drawingShape != null) {
                        if (pi.mShapeBitmap != null && !pi.mShapeBitmap.isRecycled()) {
                            Canvas offscreenC = new Canvas(pi.mShapeBitmap);
                            drawingShape.onDraw(offscreenC, 1, 0, 0);
                            pi.mDrawingShape = null;
                        }
                        view.insertShape(drawingShape);
                        postMessageDraw();
                    }
                }
            }
        }
    }

    /**
     * 翻页滚动控制
     */
    private static class FlipPageRunnable {
        /**
         * Both scrollers are stepped by TouchDrawHandler.computeScrollPage, which writes their x
         * into the shared pan offset.
         */
        private WeakReference<LPWhiteBoardView> mWhiteBoardView;
        private OverScroller mScroller;
        private OverScroller mStickyScroller;

        FlipPageRunnable(LPWhiteBoardView whiteBoardView) {
            this.mWhiteBoardView = new WeakReference<LPWhiteBoardView>(whiteBoardView);
            mScroller = new OverScroller(mWhiteBoardView.get().getContext());
            mStickyScroller = new OverScroller(mWhiteBoardView.get().getContext());
        }

        public void cancelFlip() {
            if (mScroller != null)
                mScroller.forceFinished(true);
            if (mStickyScroller != null)
                mStickyScroller.forceFinished(true);
        }

        public void fling(int startX, int nextPageIndex) {
            if (mWhiteBoardView.get() != null) {
                LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
                int maxX = whiteBoardView.mViewWidth;
                if (nextPageIndex > whiteBoardView.mPageIndex) {
                    // The animation always ends one view width away. E.g. width 1000 and startX
                    // -300 moves by -700 to -1000, where the next page drawn at +width lands at 0.
                    // A flip takes 1000 ms; snapping back to the same page takes 500 ms.
                    mStickyScroller.startScroll(startX, 0, -(maxX - Math.abs(startX)), 0, 1000);
                } else if (nextPageIndex < whiteBoardView.mPageIndex) {
                    mStickyScroller.startScroll(startX, 0, maxX - Math.abs(startX), 0, 1000);
                } else if (nextPageIndex == whiteBoardView.mPageIndex) {
                    mStickyScroller.startScroll(startX, 0, -startX, 0, 500);
                }
                // Starts the stepping loop on the touch thread, which needs that handler to exist,
                // i.e. a created surface.
                whiteBoardView.mTouchDrawHandler.postMessageComputeScrollPage(nextPageIndex);
            }
        }
    }

    /**
     * 触摸绘制线程
     */
    static class TouchDrawHandler extends InnerHandler {
        private final int MSG_TOUCH_DRAW_NONE = -1;
        private final int MSG_TOUCH_DRAW_START = 0;
        private final int MSG_TOUCH_DRAW_MOVE = 1;
        private final int MSG_TOUCH_DRAW_END = 2;
        private final int MSG_PAGE_COMPUTE_SCROLL = 3;
        private final int MSG_COMPUTE_SCROLL = 4;
        private final int MSG_TOUCH_ERASE = 5;

        /**
         * Written on the main thread by the post methods, so strokes are filtered before their
         * messages reach the touch thread.
         */
        private int mDrawState = MSG_TOUCH_DRAW_NONE;
        private Shape shape;

        public TouchDrawHandler(LPWhiteBoardView whiteBoardView, Looper looper) {
            super(whiteBoardView, looper);
        }

        public void postMessageDrawStart(int x, int y) {
            // A small state machine, START then MOVE then END. A new stroke starts only from NONE,
            // and END is accepted only after at least one MOVE. A tap with no movement goes back to
            // NONE when the finger lifts, without posting END.
            if (mDrawState == MSG_TOUCH_DRAW_NONE) {
                mDrawState = MSG_TOUCH_DRAW_START;
                Message msg = new Message();
                msg.what = MSG_TOUCH_DRAW_START;
                msg.arg1 = x;
                msg.arg2 = y;
                sendMessage(msg);
            }
        }

        public void postMessageDrawMove(int x, int y) {
            // Accepted only after START or an earlier MOVE, so drags that never started a stroke
            // produce no moves.
            if (mDrawState >= 0 && mDrawState <= MSG_TOUCH_DRAW_MOVE) {
                mDrawState = MSG_TOUCH_DRAW_MOVE;
                Message msg = new Message();
                msg.what = MSG_TOUCH_DRAW_MOVE;
                msg.arg1 = x;
                msg.arg2 = y;
                sendMessage(msg);
            }
        }

        public void postMessageDrawEnd() {
            if (mDrawState == MSG_TOUCH_DRAW_MOVE) {
                sendEmptyMessage(MSG_TOUCH_DRAW_END);
            }
            mDrawState = MSG_TOUCH_DRAW_NONE;
        }

        /**
         * Resets the stroke state so that a later drag can start a new stroke.
         */
        public void postMessageEraseShape(int x, int y) {
            Message msg = new Message();
            msg.what = MSG_TOUCH_ERASE;
            msg.arg1 = x;
            msg.arg2 = y;
            sendMessage(msg);
            mDrawState = MSG_TOUCH_DRAW_NONE;
        }

        public void postMessageComputeScrollPage(int pageIndex) {
            Message msg = new Message();
            msg.what = MSG_PAGE_COMPUTE_SCROLL;
            msg.arg1 = pageIndex;
            sendMessage(msg);
        }

        public void postMessageComputeScroll() {
            sendEmptyMessage(MSG_COMPUTE_SCROLL);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView view = mWhiteBoardView.get();
            // Every message, including flip steps, is dropped while the current page has no item.
            // Every handled message ends by requesting a draw.
            PageItem pi = view.mPageItems[view.mPageIndex];
            if (pi == null) return;
            if (msg.what == MSG_TOUCH_DRAW_START) {
                // A copy of the view's paint with its stroke scaled to the screen, e.g. size 6 at
                // scale 0.5 gives 3 while drawing. On END the shape is handed the view's paint
                // before it is committed to the unscaled bitmap.
                Paint paint = new Paint(view.mShapePaint);
                paint.setStrokeWidth(paint.getStrokeWidth() * pi.mDisplayScale);
                shape = ShapeUtils.createShape(view.mShapeType, paint);
                Point point = computePosition(msg.arg1, msg.arg2);
                shape.setSourcePoint(point);
            } else if (msg.what == MSG_TOUCH_DRAW_MOVE) {
                int x = msg.arg1;
                int y = msg.arg2;
                Point point = computePosition(x, y);
                shape.appendPoint(point);
                // The shape becomes the page's in-progress shape only once it reports itself
                // valid, so a stroke too small to be valid is never committed or sent.
                if (shape.isValid() && !pi.mShapeList.contains(shape)) {
                    pi.mDrawingShape = shape;
                }
            } else if (msg.what == MSG_TOUCH_DRAW_END) {
                shape.measureRect();
                // The listener gets the page's bitmap size along with the shape. The current index
                // is passed as both the source and the destination page.
                if (pi.mDrawingShape != null) {
                    pi.mDrawingShape.setPaint(view.mShapePaint);
                    view.mDrawHandler.postMessageSyncDrawingShapeWithShapeBitmap();
                    if (view.mShapeListener != null) {
                        Shape targetShape = shape;
                        view.mShapeListener.sendShape(targetShape, pi.mDisplayWidth, pi.mDisplayHeight, view.mPageIndex, view.mPageIndex);
                    }
                }
            } else if (msg.what == MSG_PAGE_COMPUTE_SCROLL) {
                int nextPageIndex = msg.arg1;
                computeScrollPage(nextPageIndex);
            } else if (msg.what == MSG_COMPUTE_SCROLL) {
                computeScroll();
            } else if (msg.what == MSG_TOUCH_ERASE) {
                Point point = computePosition(msg.arg1, msg.arg2);
                eraseLastShapeAtPosition(point);
            }
            view.mDrawHandler.postMessageDraw();
        }

        /**
         * Scans a snapshot from newest to oldest, so the topmost shape whose measured bounds
         * contain the page point is removed. The bitmap is recycled and a draw posted even when
         * nothing was hit.
         */
        private void eraseLastShapeAtPosition(Point point) {
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            ArrayList<Shape> shapeList = new ArrayList<>(whiteBoardView.mPageItems[whiteBoardView.mPageIndex].mShapeList);
            Shape targetShape = null;
            for (int i = shapeList.size() - 1; i >= 0; i--) {
                if (shapeList.get(i).getRect().contains(point.x, point.y)) {
                    targetShape = shapeList.get(i);
                    break;
                }
            }
            if (targetShape != null && whiteBoardView.mPageItems[whiteBoardView.mPageIndex].mShapeList.contains(targetShape)) {
                whiteBoardView.mPageItems[whiteBoardView.mPageIndex].mShapeList.remove(targetShape);
                if (whiteBoardView.mShapeListener != null) {
                    whiteBoardView.mShapeListener.eraseShape(targetShape, whiteBoardView.mPageIndex);
                }
            }
            whiteBoardView.mDrawHandler.postMessageRecycleShapeBitmap();
            whiteBoardView.mDrawHandler.postMessageDraw();
        }

        private void computeScroll() {

        }

        /**
         * Each step reposts itself while a scroller is running, so the animation advances as fast
         * as the touch looper drains messages.
         */
        private void computeScrollPage(int nextPageIndex) {
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView == null) return;
            FlipPageRunnable flipPageRunnable = whiteBoardView.mFlipPageRunnable;
            if (flipPageRunnable == null) {
                return;
            }
            OverScroller scroller = flipPageRunnable.mScroller;
            OverScroller stickyScroller = flipPageRunnable.mStickyScroller;
            // Within 50 px of its end, the plain scroller is stopped and replaced by a sticky
            // scroll to the same page from the current x.
            if (scroller.computeScrollOffset()) {
                //判断是否已经接近最终状态
                boolean isCloseToFinal = Math.abs(scroller.getFinalX() - scroller.getCurrX()) < 50 && Math.abs(scroller.getFinalX() - scroller.getCurrX()) != 0;
                if (isCloseToFinal) {
                    scroller.forceFinished(true);
                    flipPageRunnable.fling(scroller.getCurrX(), nextPageIndex);
                } else {
                    whiteBoardView.mCurrentPoint.x = scroller.getCurrX();
                    postMessageComputeScrollPage(nextPageIndex);
                }
            }

            // The sticky scroller, started by fling, moves the shared pan offset directly on each
            // step.
            if (stickyScroller.computeScrollOffset()) {
                whiteBoardView.mCurrentPoint.x = stickyScroller.getCurrX();
                postMessageComputeScrollPage(nextPageIndex);
            }
            whiteBoardView.mDrawHandler.postMessageDraw();
            //滚动结束后切换页面
            if (!scroller.computeScrollOffset() && stickyScroller.isFinished()) {
                // Once both scrollers have finished, the draw thread switches the page and resets
                // the pan to 0. For a snap-back the index stays the same and only the pan resets.
                whiteBoardView.mDrawHandler.postMessagePageSelectedRecycle(nextPageIndex);
                flipPageRunnable.cancelFlip();
            }
        }

        /**
         * Maps a view pixel to an unscaled page pixel. It subtracts the centring margin, clamps to
         * the scaled page, subtracts the pan and divides by the scale. E.g. view 1000x800, page
         * 500x400, scale 2 gives no margin, so touch (600, 300) becomes (300, 150).
         */
        private Point computePosition(int x, int y) {
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            PageItem pi = whiteBoardView.mPageItems[whiteBoardView.mPageIndex];
            Point point = null;
            if (whiteBoardView != null && pi != null) {
                // The margin is negative when the page overflows the view. The clamp runs before
                // the pan is subtracted, so the result can still fall outside the page.
                int deltaX = (int) ((whiteBoardView.mViewWidth - pi.mDisplayWidth * pi.mDisplayScale) / 2);
                int deltaY = (int) ((whiteBoardView.mViewHeight - pi.mDisplayHeight * pi.mDisplayScale) / 2);
                x = x - deltaX;
                y = y - deltaY;
                x = Math.max(0, Math.min(x, (int) (pi.mDisplayWidth * pi.mDisplayScale)));
                y = Math.max(0, Math.min(y, (int) (pi.mDisplayHeight * pi.mDisplayScale)));
                x = x - whiteBoardView.mCurrentPoint.x;
                y = y - whiteBoardView.mCurrentPoint.y;
                //x,y转换到原始坐标
                if (pi.mDisplayScale != 0) {
                    // A zero scale skips the division and leaves the values in screen pixels.
                    x = (int) (x / pi.mDisplayScale);
                    y = (int) (y / pi.mDisplayScale);
                }

                point = new Point(x, y);
            }
            return point;
        }
    }

    /**
     * getCount sizes the page array. Each background string is passed to Picasso's load() when
     * that page's item is created.
     */
    public static abstract class PageAdapter {

        public abstract int getCount();

        public abstract String getBackground(int position);
    }

    /**
     * Eraser is handled by tap hit-testing; every other type is passed to ShapeUtils.createShape
     * on stroke start.
     */
    public enum ShapeType {
        Doodle, Rect, Laser, Arrow, Text, Eraser
    }

    /**
     * FIT_CENTER fits the whole page inside the view. FIT_XY scales the page to cover the view,
     * keeping its aspect ratio, so one axis may overflow and can then be panned.
     */
    public enum ScaleType {
        FIT_XY, FIT_CENTER
    }


    /**
     * sendShape and eraseShape are called on the touch thread. requestPageAllShape is called on
     * the main thread after a page switch.
     */
    public interface LPShapeSenderListener {
        void sendShape(Shape shape, int width, int height, int sourcePageIndex, int desPageIndex);

        /**
         * 要求返回该页所有的先前的shape
         */
        void requestPageAllShape(int pageIndex);

        void eraseShape(Shape shape, int pageIndex);
    }

    /**
     * Called on the main thread when a new adapter is set while the surface exists, and after a
     * page switch that freed the old page.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(LPWhiteBoardView view, int pageIndex);
    }

    /**
     * Called on the main thread for confirmed single taps when not in eraser mode.
     */
    public interface OnSingleTapListener {
        void onSingleTap(LPWhiteBoardView view);
    }

    /**
     * None only after a page's bitmap loads; onScroll then sets it for every pan event.
     */
    private enum ScrollDirection {
        None, Horizontal, Vertical
    }

    /**
     * Holds one page's background bitmap, its shapes and their cached rendering. Its display size
     * stays 0 until Picasso delivers the bitmap, and until then draw() shows the placeholder.
     */
    private static class PageItem implements Target {
        private float mDisplayScale = 1;
        WeakReference<LPWhiteBoardView> mWhiteBoardView;
        private Bitmap mBackBitmap;
        /**
         * Set to the loaded bitmap's size; shape coordinates and the shape bitmap use this
         * unscaled space.
         */
        private int mDisplayWidth;
        private int mDisplayHeight;
        private ConcurrentLinkedQueue<Shape> mShapeList = new ConcurrentLinkedQueue<Shape>();
        /**
         * Cache of all committed shapes at page resolution. It is rebuilt lazily in draw() after
         * recycleShapeBitmap nulls it.
         */
        private Bitmap mShapeBitmap;
        private Shape mDrawingShape;//正在绘制中的图形
        private ConcurrentLinkedQueue<LPShapeModel> mShapeModelList = new ConcurrentLinkedQueue<>();
        /**
         * Number of shapes last painted into the bitmap; a different queue size triggers a repaint
         * of all of them.
         */
        private int countOfShapes = 0;

        public PageItem(LPWhiteBoardView view) {
            this.mWhiteBoardView = new WeakReference<LPWhiteBoardView>(view);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBackBitmap = bitmap;
            // Picasso delivers this on the main thread. Resetting the display rect resets the
            // shared pan offset only when the loaded page is the current one.
            resetDisplayRect(bitmap.getWidth(), bitmap.getHeight());
        }

        /**
         * Left empty, so a failed load keeps the page at size 0 and the placeholder stays on
         * screen.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        /**
         * The scale comes from the view size at this moment. If the view size is still unknown the
         * scale works out to 0, and draw() treats that as not loaded.
         */
        private void resetDisplayRect(int bitmapWidth, int bitmapHeight) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            mDisplayWidth = bitmapWidth;
            mDisplayHeight = bitmapHeight;
            if (whiteBoardView.mPageItems != null && whiteBoardView.mPageItems[whiteBoardView.mPageIndex] == this) {
                whiteBoardView.mScrollDirection = ScrollDirection.None;
                whiteBoardView.mCurrentPoint.y = whiteBoardView.mCurrentPoint.x = 0;
            }
            // Recomputes the scale from the new bitmap size, which also recycles the shape bitmap
            // and posts a draw.
            setScaleType(whiteBoardView.mScaleType);
            // Shapes already given to the page stay. Cached shape models are converted against
            // the loaded bitmap size, added to them and then consumed.
            //mShapeModelList转shape列表
            if (mShapeModelList != null && mShapeModelList.size() > 0) {
                ArrayList<Shape> shapes = new ArrayList<>();
                for (LPShapeModel item : mShapeModelList) {
                    Shape shape = LPShapeConverter.getShapeFromModel(item, mDisplayWidth, mDisplayHeight);
                    if (shape != null)
                        shapes.add(shape);
                }
                mShapeList.addAll(shapes);
                mShapeModelList.clear();
            }
        }

        /**
         * FIT_CENTER example: view 1000x800, bitmap 2000x1000. The height ratio 0.8 gives a width
         * of 1600, which is too wide, so the scale becomes 0.5, i.e. 1000x500.
         */
        public void setScaleType(ScaleType scaleType) {
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            float scale;
            if (scaleType == ScaleType.FIT_CENTER) {
                scale = whiteBoardView.mViewHeight / (float) mDisplayHeight;
                if (mDisplayWidth * scale > whiteBoardView.mViewWidth) {
                    scale = whiteBoardView.mViewWidth / (float) mDisplayWidth;
                }
            } else {//FIT_XY
                // FIT_XY with the same sizes: the width ratio 0.5 gives a height of 500, which is
                // below 800, so the scale becomes 0.8, i.e. 1600x800 with 300 px of horizontal
                // overflow on each side.
                scale = whiteBoardView.mViewWidth / (float) mDisplayWidth;
                if (mDisplayHeight * scale < whiteBoardView.mViewHeight) {
                    scale = whiteBoardView.mViewHeight / (float) mDisplayHeight;
                }
            }
            setScale(scale);
        }

        public void setScale(float scale) {
            assert scale != 0;
            if (mWhiteBoardView.get() == null) return;
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            float preScale = mDisplayScale;
            mDisplayScale = scale;
            // Rescales the pan offset by subtracting its value converted to the new scale, so it
            // does not keep its old position. Example: x=100, preScale=1, scale=2 gives 100-200 =
            // -100. The checks below reset it to 0 when the page no longer overflows the view.
            // Only the current page owns the shared offset; a neighbour leaves it as it is.
            if (whiteBoardView.mPageItems != null && whiteBoardView.mPageItems[whiteBoardView.mPageIndex] == this) {
                whiteBoardView.mCurrentPoint.x -= (int) (whiteBoardView.mCurrentPoint.x / preScale * scale);
                whiteBoardView.mCurrentPoint.y -= (int) (whiteBoardView.mCurrentPoint.y / preScale * scale);

                //白板放大缩小时，校验如果水平或垂直方向出现边界大小小于白板大小时，重置水平或垂直位置坐标为初始0点
                int actualWidth = (int) (mDisplayWidth * mDisplayScale);
                int actualHeight = (int) (mDisplayHeight * mDisplayScale);
                if (actualWidth <= whiteBoardView.mViewWidth) {
                    whiteBoardView.mCurrentPoint.x = 0;
                }
                if (actualHeight <= whiteBoardView.mViewHeight) {
                    whiteBoardView.mCurrentPoint.y = 0;
                }
            }

            // Every scale change drops the cached bitmap and asks for a redraw, even on a
            // neighbouring page.
            recycleShapeBitmap();
            if (whiteBoardView.mDrawHandler != null) {
                whiteBoardView.mDrawHandler.postMessageDraw();
            }
        }

        /**
         * Nulling the field makes the next draw allocate a new bitmap and reset the count, so
         * every shape is painted again.
         */
        public void recycleShapeBitmap() {
            if (mShapeBitmap != null && !mShapeBitmap.isRecycled()) {
                mShapeBitmap.recycle();
            }
            mShapeBitmap = null;
        }

        /**
         * offsetSrc shifts a neighbouring page by one view width; the current page uses 0, and all
         * pages share the pan offset.
         */
        public void draw(Canvas canvas, int offsetSrc) {
            LPWhiteBoardView whiteBoardView = mWhiteBoardView.get();
            if (whiteBoardView == null) return;
            float dstLeft = whiteBoardView.mCurrentPoint.x + offsetSrc;
            float dstTop = whiteBoardView.mCurrentPoint.y;
            if (mDisplayHeight == 0 || mDisplayWidth == 0 || mDisplayScale == 0) {//背景图尚未加载，只绘制占位内容
                if (whiteBoardView.getPlaceHolderView() != null)
                    whiteBoardView.getPlaceHolderView().onDraw(canvas, dstLeft, dstTop);
                return;
            }

            float scale = mDisplayScale;
            // Centring margins between the view and the scaled page. Example: view 1000x800, page
            // 2000x1000 at scale 0.5 gives deltaX 0 and deltaY 150.
            int deltaX = (int) ((whiteBoardView.mViewWidth - this.mDisplayWidth * scale) / 2);
            int deltaY = (int) ((whiteBoardView.mViewHeight - this.mDisplayHeight * scale) / 2);

            //初始化pageItem的图形bitmap
            if (mShapeBitmap == null) {
                // The bitmap has the unscaled page size; it is scaled into dst together with the
                // background when drawn.
                countOfShapes = 0;
                this.mShapeBitmap = Bitmap.createBitmap(this.mDisplayWidth, this.mDisplayHeight, Bitmap.Config.ARGB_8888);
            }

            ArrayList<Shape> dataSource = new ArrayList<>(this.mShapeList);
            Canvas sCanvas = new Canvas(mShapeBitmap);

            // Shapes are painted onto the existing bitmap only when the count differs. An edit
            // that keeps the count is seen only after the bitmap is recycled, which updateShape
            // and deleteShapeById do.
            if (dataSource.size() != countOfShapes) {
                for (Shape item : dataSource) {
                    item.onDraw(sCanvas, 1, 0, 0);
                }
            }
            countOfShapes = dataSource.size();

            Rect dst = new Rect();

            // With the margins above and no pan, dst is (0, 150, 1000, 650); panning moves the
            // background and the shape layer together.
            dst.left = (int) (deltaX + dstLeft);
            dst.top = (int) (deltaY + dstTop);
            dst.right = (int) (deltaX + dstLeft + this.mDisplayWidth * scale);
            dst.bottom = (int) (deltaY + dstTop + this.mDisplayHeight * scale);

            if (mBackBitmap == null || mBackBitmap.isRecycled()) {
                if (whiteBoardView.getPlaceHolderView() != null)
                    whiteBoardView.getPlaceHolderView().onDraw(canvas, dstLeft, dstTop);
            } else {
                canvas.drawBitmap(mBackBitmap, null, dst, whiteBoardView.mShapePaint);
                canvas.drawBitmap(mShapeBitmap, null, dst, whiteBoardView.mShapePaint);
            }
            //draw currentShape
            if (mDrawingShape != null) {
                // The in-progress stroke goes straight onto the screen canvas with the page scale
                // and offset. It is not put in the bitmap until the draw thread commits it.
                mDrawingShape.onDraw(canvas, scale, deltaX + dstLeft, deltaY + dstTop);
            }
        }
    }
}
