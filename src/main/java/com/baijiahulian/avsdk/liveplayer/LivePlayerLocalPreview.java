/*
 * Shows a SurfaceView on a black FrameLayout and logs the surface lifecycle and the measure and
 * layout passes. Touches on the surface are fed into a GestureDetector whose double-tap listener
 * callers can set. The caller stores the container size with setViewSize and the video size with
 * setVideoSize, then calls layoutPreview. layoutPreview resizes the surface to the container
 * height at the video's aspect ratio and offsets it to the centre. Stored sizes have no effect
 * until layoutPreview runs.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class LivePlayerLocalPreview extends FrameLayout {
    private static final String TAG = LivePlayerLocalPreview.class.getSimpleName();

    private int viewWidth;
    private int viewHeight;

    private int videoWidth;
    private int videoHeight;

    private SurfaceView preview;
    /**
     * Only logs surface creation, size changes and destruction; no state is kept from these
     * events.
     */
    private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AVLogger.d(TAG, "surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            AVLogger.d(TAG, "surfaceChanged, format=" + format + ",width=" + width + ",height=" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            AVLogger.d(TAG, "surfaceDestroyed");
        }
    };

    // 触屏事件
    private GestureDetector gestureDetector = null;
    private GestureDetector.OnDoubleTapListener onDoubleTapListener = null;

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 双击监听器
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AVLogger.i(getClass().getName(), "onDoubleTap-----" + getActionName(e.getAction()));
            return false;
        }
    }

    public LivePlayerLocalPreview(Context context) {
        this(context, null);
    }

    public LivePlayerLocalPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerLocalPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(holderCallback);
        // Returns true so every event is consumed and the surface keeps receiving the rest of each
        // gesture; the null check covers touches arriving before gestureDetector is assigned
        // below.
        preview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AVLogger.i(getClass().getName(), "onTouch-----" + getActionName(event.getAction()));
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Built with a listener that handles nothing itself, so double-tap handling comes only
        // from setOnDoubleTapListener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(preview, lp);
    }

    /**
     * 设置双击手势监听器
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        if (gestureDetector != null) {
            gestureDetector.setOnDoubleTapListener(onDoubleTapListener);
        }
    }

    public SurfaceView getLocalPreview() {
        return preview;
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }


    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * setViewSize and setVideoSize must have been called first, and videoHeight must not be zero,
     * or the integer division throws ArithmeticException. Example: view 1080x720 with video
     * 640x480 gives width 640*720/480 = 960 and left margin (1080-960)/2 = 60. A 720x1280 view
     * with the same video gives width 1706 and left margin -493, so the surface extends equally
     * past both sides.
     */
    public void layoutPreview() {
        // The cast holds because the constructor added preview with FrameLayout.LayoutParams; the
        // margins offset it from the container's top-left corner.
        LayoutParams lp = (LayoutParams) preview.getLayoutParams();
        final int videoMeasureHeight = viewHeight;
        final int videoMeasureWidth = videoWidth * videoMeasureHeight / videoHeight;
        lp.leftMargin = (viewWidth - videoMeasureWidth)/2;
        // Height always equals viewHeight, so this margin is always 0.
        lp.topMargin = (viewHeight - videoMeasureHeight)/2;
        lp.width = videoMeasureWidth;
        lp.height = videoMeasureHeight;
        AVLogger.d(TAG, "layoutPreview viewWidth=" + viewWidth + ",viewHeight=" + viewHeight + ",videoMeasureWidth=" + videoMeasureWidth + ",videoMeasureHeight=" + videoMeasureHeight);
        preview.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AVLogger.d(TAG, "onMeasure, widthMeasureSpec=" + widthMeasureSpec + ",heightMeasureSpec=" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AVLogger.d(TAG, "onLayout, changed=" + changed + ",l=" + l + ",t=" + t + ",r=" + r + ",b=" + b);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Names only down, up and move; any other action, including pointer actions that carry an
     * index in their high bits, yields an empty string.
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
            default:
                break;
        }
        return name;
    }
}
