/*
 * Shows the video on a SurfaceView. It forwards the holder's surface events to the render callback
 * and, when a player binds, hands the player this view's holder. Size and fit changes go to a
 * RenderMeasure and trigger a new layout, so onMeasure sizes the view to the fit mode.
 */
package com.zenberix.wzzbvideoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Render on a SurfaceView; the player draws on its holder. A SurfaceView's pixels can't be read
 * back, so takeSnapshot gives null.
 */
public class RenderSurfaceView extends SurfaceView implements IRender, SurfaceHolder.Callback {
    private final RenderMeasure measure = new RenderMeasure();
    private IRenderCallback callback;

    public RenderSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Binding sets the holder as the player's display; a null player is ignored.
     */
    private final IRenderHolder renderHolder = player -> {
        if (player != null) {
            player.setDisplay(getHolder());
        }
    };

    @Override
    public void setRenderCallback(IRenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        measure.setVideoSize(videoWidth, videoHeight);
        if (videoWidth > 0 && videoHeight > 0) {
            // Fixes the surface's buffer to the video's size, and leaves the buffer alone while
            // the size is unknown or zero.
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        measure.setSampleAspectRatio(sarNum, sarDen);
        requestLayout();
    }

    @Override
    public void updateAspectRatio(AspectRatio aspectRatio) {
        measure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measure.measure(widthMeasureSpec, heightMeasureSpec);
        // The view takes RenderMeasure's size, not the offered one, so Fit and 16:9 can leave
        // space around it.
        setMeasuredDimension(measure.getMeasuredWidth(), measure.getMeasuredHeight());
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public Bitmap takeSnapshot() {
        return null;
    }

    @Override
    public void release() {
        // After release, no surface event reaches the callback, whether it comes from the holder
        // or from this view.
        getHolder().removeCallback(this);
        callback = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            // The width and height passed here are the view's, not the surface's.
            callback.onSurfaceCreated(renderHolder, getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged(renderHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceDestroy(renderHolder);
        }
    }
}
