/*
 * Hosts the video SurfaceView inside an inner layout that fills and centres in this
 * RelativeLayout, and stacks countdown, watermark and paused-ad views on top. The player drives it
 * through PlayEvent.OnVideoViewBuildListener callbacks for build, screen range, pause, play and
 * watermark. Touches go to a GestureDetector whose listener locks each drag to horizontal or
 * vertical once it passes 10 pixels. It forwards offsets to a ScreenGestureListener only while
 * setScreenCanGesture has enabled gestures. A single tap becomes a click on the inner container,
 * which reaches the video click listener. onBuild clears and re-adds every child, so overlays stay
 * above the video.
 */
package com.valravia.player.sdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.manager.PlayEvent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlayerScreenView extends RelativeLayout implements
        PlayEvent.OnVideoViewBuildListener {

    private static final String TAG = PlayerScreenView.class.getSimpleName();

    /**
     * Serves both as the inner container's view id and as the case matched in mOnClickListener, so
     * the two must stay equal.
     */
    private final static int SCREEN_CONTAINER_ID = 3;

    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;
    private RelativeLayout screenContainer;

    private final Context context;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Holds the surface most recently passed to onBuild; onSizeChanged resizes its buffer.
     */
    private SurfaceView mCurrentVideoView = null;
    /**
     * Gates every ScreenGestureListener callback; it is false by default, so gestures are dropped
     * until setScreenCanGesture(true) is called.
     */
    private boolean mCanGesture = false;

    private TextView countDown;
    private RelativeLayout.LayoutParams advertCountDownLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Watermark side lengths in pixels, computed in initWaterMarker from 50 dp and 70 dp.
     */
    private int smallSize;
    private int fullSize;

    private int fullHeight;
    private int fullWidth;

    private RelativeLayout.LayoutParams pauseAdvertLayoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT,
        RelativeLayout.LayoutParams.FILL_PARENT);


    private RelativeLayout screenLayout = null;
    /**
     * The percent handed to resizeVideoView whenever onScreenRange reports a new video size; it
     * defaults to 100.
     */
    private int screenPercent = 100;
    RelativeLayout.LayoutParams screenPercentLayoutParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case SCREEN_CONTAINER_ID:// 视频区域点击事件
                Logger.d(TAG, "onClick, SCREEN_CONTAINER_ID");
                // Only the container's click reaches the public listener, and that listener
                // receives this view rather than the container.
                if (onVideoClickListener != null)
                    onVideoClickListener.onClick(PlayerScreenView.this);
                break;
            default:
                break;
            }

        }
    };
    private View.OnClickListener onVideoClickListener;
    private ImageView waterMarker;
    private RelativeLayout.LayoutParams waterMarkerLayoutParams;
    private String mWaterMarkResName = "player_watermark";

    public PlayerScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlayerScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The order matters: initScreenContainer runs onBuild before the paused-ad and watermark views
     * exist. At construction only the video layer is attached, and the overlays join the hierarchy
     * on the next onBuild.
     */
    private void init() {
        initScreenContainer();
        initPausedAdvert();
        initWaterMarker(); 
    }

    /** 
     * screen size changed, bounce watermark
     * @param isFull
     */
    public void onScreenChange(boolean isFull) {
        // Edits the watermark's existing layout params in place. Until onBuild has added the
        // watermark to this view it has no params, and the call does nothing.
        if (waterMarker != null && waterMarker.getLayoutParams() != null) {
            if (isFull) {
                waterMarker.getLayoutParams().width = fullSize;
                waterMarker.getLayoutParams().height = fullSize;
            } else {
                waterMarker.getLayoutParams().width = smallSize;
                waterMarker.getLayoutParams().height = smallSize;
            }
        }
    }

    /**
     * initialize watermarker
     */
    private void initWaterMarker() {
        if (waterMarker == null) {
            // Converts dp to pixels with rounding: at density 2.0, padding is 20 px, smallSize is
            // 100 px and fullSize is 140 px.
            float scale = context.getResources().getDisplayMetrics().density;
            waterMarker = new ImageView(getContext());
            waterMarker.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Starts hidden; waterMarkEnable makes it visible.
            waterMarker.setVisibility(View.GONE);
            int padding = (int) (10 * scale + 0.5f);
            smallSize = (int) (50 * scale + 0.5f);
            fullSize = (int) (70 * scale + 0.5f);
            waterMarkerLayoutParams = new RelativeLayout.LayoutParams(smallSize,
                    smallSize);
            waterMarkerLayoutParams.setMargins(padding, padding, padding,
                    padding);
            // Pins the watermark to the bottom-right corner, with the padding as its margin.
            waterMarkerLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            waterMarkerLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public void setWarterMarkResName(String waterMarkResName) {
        mWaterMarkResName = waterMarkResName;
    }

    /**
     * 
     * @param l
     *            onclick listener
     */
    public void setOnVideoClickListener(View.OnClickListener l) {
        onVideoClickListener = l;
    }

    private void initScreenContainer() {
        Logger.d(TAG, "initScreenContainer.");
        screenContainer = new RelativeLayout(context);
        screenContainer.setId(SCREEN_CONTAINER_ID);
        screenContainer.setOnClickListener(mOnClickListener);
        mGestureListener = new MyGestureListener();
        mGestureDetector = new GestureDetector(context, mGestureListener);
        screenLayout = new RelativeLayout(context);
        addVideoView();
        // Every touch goes to the gesture detector first. Returning true makes this view consume
        // the whole stream. On UP or CANCEL the release is reported to the gesture listener when
        // gestures are enabled.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (mScreenGestureListener != null && mCanGesture)
                        mScreenGestureListener.onPressedUp(event);
                }
                return true;
            }
        });
    }

    private void addVideoView() {
        Logger.d(TAG, "addVideoView.");
        // system surface view
        playerVideoView playerVideoView = new playerVideoView(getContext());
        playerVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.d(TAG, "addVideoView surfaceDestroyed.");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.d(TAG, "addVideoView surfaceCreated.");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                    int width, int height) {
                Logger.d(TAG, "addVideoView surfaceChanged.");
            }
        });
        onBuild(playerVideoView);
    }

    private void initCountDown() {
        Logger.d(TAG, "initCountDown.");
        // Builds the countdown label once; onBuild adds it above the video only after it exists.
        if (countDown == null) {
            this.countDown = new TextView(this.context);
            advertCountDownLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_TOP);
            advertCountDownLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int padding = getRawSize(TypedValue.COMPLEX_UNIT_DIP,
                    COUNT_DOWN_PADDING_IN_DP);
            advertCountDownLayoutParams.setMargins(padding, padding, padding,
                    padding);
            this.countDown.setBackgroundColor(Color.argb(70, 0, 0, 0));
            this.countDown.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    COUNT_DOWN_TEXT_SIZE_IN_SP);
            this.countDown.setPadding(
                    getRawSize(TypedValue.COMPLEX_UNIT_DIP,
                            COUNT_DOWN_PADDING_IN_DP),
                    0,
                    getRawSize(TypedValue.COMPLEX_UNIT_DIP,
                            COUNT_DOWN_PADDING_IN_DP), 0);
            this.countDown.setTextColor(getResources().getColor(
                    android.R.color.white));
            this.countDown.setVisibility(View.GONE);
            this.countDown.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Converts a dp or sp value to whole pixels by truncation; for example, 3 dp at density 2.0
     * gives 6.
     */
    private int getRawSize(int unit, float size) {
        Resources r = this.context.getResources();
        return (int) TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    @Override
    public void onBuild(SurfaceView surfaceView) {
        Logger.d(TAG, "onBuild.");
        // Clears both the inner layout and this view, then re-adds children in z-order: first the
        // video layout, then the countdown, watermark and paused ad on top of it.
        screenLayout.removeAllViews();
        removeAllViews();
        screenPercentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Fresh params on each build keep the inner layout filling this view and centred in it.
        screenPercentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        screenLayout.setLayoutParams(screenPercentLayoutParams);
        screenLayout.addView(surfaceView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        addView(screenLayout);
        mCurrentVideoView = surfaceView;
        // Sizes the surface buffer to this view's current size; onSizeChanged keeps it in step
        // after that.
        mCurrentVideoView.getHolder().setFixedSize(this.getWidth(),
                this.getHeight());
        if (null != this.countDown) {
            this.addView(this.countDown, this.advertCountDownLayoutParams);
        }
        if (this.waterMarker != null) {
            this.addView(this.waterMarker, this.waterMarkerLayoutParams);
        }
        if(null != this.pausedAdvert){
            this.addView(this.pausedAdvert, this.pauseAdvertLayoutParams);
        }
    }

    @Override
    public void onScreenRange(MediaPlayer player, VideoView videoView,
            int screenWidth, int screenHeight) {
        Logger.d(TAG, "onScreenRange.");
        // Records the reported video size, then reapplies the stored screen percent.
        this.mVideoWidth = screenWidth;
        this.mVideoHeight = screenHeight;
        resizeVideoView(screenPercent);
    }

    public void resizeVideoView(int percent) {

    }

    public void setScreenPercent(int percent) {
        Logger.d(TAG, "setScreenPercent.");

        // Stores the percent for the next onScreenRange and requests a redraw through
        // postInvalidate, which works from any thread.
        screenPercent = percent;
        this.postInvalidate();
    }

    public void setScreenPercent(int width, int height) {
        Logger.d(TAG, "setScreenPercent.");

        this.postInvalidate();
    }

    private ImageView pausedAdvert;

    /**
     * Creates the hidden, full-size paused-ad image once; onPause fills and shows it, and onPlay
     * hides it.
     */
    private void initPausedAdvert() {
        Logger.d(TAG, "initPausedAdvert.");
        if (this.pausedAdvert == null) {
            this.pausedAdvert = new ImageView(this.getContext());
            this.pausedAdvert.setVisibility(View.GONE);
            this.pausedAdvert.setBackgroundColor(Color.parseColor("#83000000"));
            this.pausedAdvert.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d(TAG, "onSizeChanged.");
        // When a video surface exists, its buffer follows the new size of this view; the
        // superclass is called only when there is no surface.
        if (mCurrentVideoView != null && mCurrentVideoView.getHolder() != null)
            mCurrentVideoView.getHolder().setFixedSize(w, h);
        else
            super.onSizeChanged(w, h, oldw, oldh);
    }

    public void updateCountDown(int current, int total) {
        Logger.d(TAG, "updateCountDown.");
    }

    private ScreenGestureListener mScreenGestureListener;

    private static final float COUNT_DOWN_PADDING_IN_DP = 3f;
    private static final float COUNT_DOWN_TEXT_SIZE_IN_SP = 12f;

    private class MyGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        /**
         * Drag direction states: the direction stays unknown until the first scroll that passes
         * MIN_DISTANCE pixels along one axis.
         */
        public static final int TYPE_VERTICAL = 2;
        public static final int TYPE_HORIZONTAL = 1;
        public static final int TYPE_UNKNOWN = -1;
        public static final int MIN_DISTANCE = 10;
        public int gestureType = -1;
        /**
         * Offsets of the finger from the down point, with Y made positive upward.
         */
        private float myDistanceX = 0;
        private float myDistanceY = 0;
        private float downX = 0;
        private float downY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            myDistanceX = 0;
            myDistanceY = 0;
            downX = e.getX();
            downY = e.getY();
            gestureType = TYPE_UNKNOWN;
            if (mScreenGestureListener != null && mCanGesture)
                mScreenGestureListener.onPressedDown(e);
            Logger.d(TAG, "onDown");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            Logger.d(TAG, "onScroll");
            // Uses the total offset from the down point rather than the incremental distances the
            // detector passes.
            myDistanceX = e2.getX() - downX;
            myDistanceY = downY - e2.getY();
            // Direction is decided once per touch. For example, a touch down at (100, 200) that is
            // now at (105, 170) gives an X offset of 5 and a Y offset of 30. Since 30 exceeds both
            // 10 and 5, the drag is vertical and 30 is reported. Equal offsets, or offsets both
            // within 10, leave the direction unknown, and nothing is reported.
            if (gestureType == TYPE_UNKNOWN) {
                if (Math.abs(myDistanceY) > MIN_DISTANCE
                        && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                    gestureType = TYPE_VERTICAL; // 跟竖直方向移动
                } else if (Math.abs(myDistanceX) > MIN_DISTANCE
                        && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                    gestureType = TYPE_HORIZONTAL;
                }
            }
            Logger.d(TAG, "myDistanceY " + myDistanceY + " gestureType "
                    + gestureType);

            if (gestureType == TYPE_HORIZONTAL) {
                if (mScreenGestureListener != null && mCanGesture) {
                    mScreenGestureListener.onHorizontalScrolled(myDistanceX);
                }
            } else if (gestureType == TYPE_VERTICAL) {
                if (mScreenGestureListener != null && mCanGesture) {
                    mScreenGestureListener.onVerticalScrolled(myDistanceY);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Turns the tap into a click on the container, which routes through mOnClickListener
            // to onVideoClickListener, then reports the tap to the gesture listener.
            screenContainer.performClick();
            if (mScreenGestureListener != null && mCanGesture)
                mScreenGestureListener.onSingleTapUp(e);
            return true;
        }
    }

    public static interface DownLoadAppListener {
        public void onClicked();

        public void onUIShown(boolean shown);
    }

    /**
     * Receives drag offsets in pixels measured from the down point, with vertical positive upward,
     * plus press, release and tap events, but only while gestures are enabled.
     */
    public static interface ScreenGestureListener {
        public void onHorizontalScrolled(float f);

        public void onVerticalScrolled(float f);

        public void onSingleTapUp(MotionEvent e);

        public void onPressedDown(MotionEvent event);

        public void onPressedUp(MotionEvent event);
    }

    public ScreenGestureListener getScreenGestureListener() {
        return mScreenGestureListener;
    }

    public void setScreenGestureListener(
            ScreenGestureListener screenGestureListener) {
        this.mScreenGestureListener = screenGestureListener;
    }

    public void setScreenCanGesture(boolean mCanGesture) {
        this.mCanGesture = mCanGesture;
    }

    /**
     * Downloads the image on a new thread with a 6000 ms connect timeout, then sets it on the UI
     * thread through post with alpha 200 of 255. An empty URL or a null view returns at once. Any
     * exception is printed and leaves the image unchanged.
     */
    public static void loadWatermark(final String url, final ImageView imageView) {

        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL myFileURL;
                    Bitmap bitmap = null;
                    myFileURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileURL
                            .openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    final Bitmap finalBitmap = bitmap;
                    imageView.post(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void run() {
                            imageView.setImageBitmap(finalBitmap);
                            imageView.setAlpha(200);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPause(AdInfo info, final Bitmap bm) {
        if (this.pausedAdvert != null) {
            pausedAdvert.post(new Runnable() {
                public void run() {
                    pausedAdvert.setVisibility(View.VISIBLE);
                    pausedAdvert.setImageBitmap(bm);
                }
            });
        }
    }

    @Override
    public void onPlay() {
        if (this.pausedAdvert != null) {
            pausedAdvert.post(new Runnable() {
                public void run() {
                    pausedAdvert.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void waterMarkEnable(final boolean enalbe, final String uri) {
        if (this.waterMarker != null) {
            waterMarker.post(new Runnable() {
                public void run() {
                    if (!TextUtils.isEmpty(uri)) {
                        loadWatermark(uri, waterMarker);
                        waterMarker.setVisibility(enalbe ? View.VISIBLE
                                : View.GONE);
                    } else {
                        waterMarker.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
