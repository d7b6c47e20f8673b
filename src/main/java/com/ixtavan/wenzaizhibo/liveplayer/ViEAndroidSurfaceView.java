/*
 * Provides a SurfaceView that reports its size changes to a render listener. It answers snapshot
 * requests at once, on the calling thread, with an opaque black bitmap.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.ixtavan.wenzaizhibo.liveplayer.listener.OnSnapshotRenderOverListener;

/**
 * The view the native player draws a remote stream into. The native renderer is not here, so the
 * view stays empty and a snapshot is a black picture of its size.
 */
public class ViEAndroidSurfaceView extends SurfaceView {

    private LivePlayerVideoView.VideoViewRenderListener renderListener;

    public ViEAndroidSurfaceView(Context context) {
        super(context);
    }

    public void setVideoViewRenderListener(LivePlayerVideoView.VideoViewRenderListener listener) {
        renderListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional; size changes that happen before it is set are not reported
        // later.
        if (renderListener != null) {
            renderListener.onViewSizeChanged(this, w, h);
        }
    }

    /**
     * @param width  the picture's width, 0 for the view's
     * @param height the picture's height, 0 for the view's
     */
    public void takeSnapShot(int width, int height, OnSnapshotRenderOverListener listener) {
        // A non-positive size falls back to the view's size, and Math.max gives at least 1 because
        // createBitmap throws on zero. A view that has not been laid out yet, with width 0,
        // therefore gives a picture 1 pixel wide.
        int w = width > 0 ? width : Math.max(1, getWidth());
        int h = height > 0 ? height : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 0xFF000000 is opaque black in ARGB.
        bitmap.eraseColor(0xFF000000);
        if (listener != null) {
            listener.onSnapshotRenderOver(bitmap);
        }
    }
}
