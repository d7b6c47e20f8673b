/*
 * Shows the video on a TextureView: it wraps the view's SurfaceTexture in a Surface for the player
 * and forwards the texture's life to the render callback. With take-over set, the texture outlives
 * the view's loss of it and is put back on the view when a new one becomes available, so the
 * player keeps drawing into the same texture until release.
 */
package com.zenberix.wzzbvideoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Render on a TextureView; the player draws on a Surface made from its texture. When it takes over
 * the texture, the texture is kept after the view lets it go and released with the render.
 */
public class RenderTextureView extends TextureView implements IRender, TextureView.SurfaceTextureListener {
    private final RenderMeasure measure = new RenderMeasure();
    private IRenderCallback callback;
    private boolean takeOverSurfaceTexture;
    private SurfaceTexture surfaceTexture;

    /**
     * Each bind makes a new Surface on the current texture; before any texture is available,
     * binding does nothing.
     */
    private final IRenderHolder renderHolder = player -> {
        if (player != null && surfaceTexture != null) {
            player.setSurface(new Surface(surfaceTexture));
        }
    };

    public RenderTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /**
     * Must be set before the view's texture is destroyed for that texture to be kept.
     */
    public void setTakeOverSurfaceTexture(boolean takeOver) {
        this.takeOverSurfaceTexture = takeOver;
    }

    @Override
    public void setRenderCallback(IRenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        // No fixed buffer size is set here, unlike on the SurfaceView render; only the layout
        // follows the video.
        measure.setVideoSize(videoWidth, videoHeight);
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
        setMeasuredDimension(measure.getMeasuredWidth(), measure.getMeasuredHeight());
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public Bitmap takeSnapshot() {
        return getBitmap();
    }

    @Override
    public void release() {
        callback = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A kept texture replaces the fresh one, which is then not stored; otherwise the fresh one
        // is stored for binding.
        if (surfaceTexture != null && takeOverSurfaceTexture) {
            setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture = texture;
        }
        if (callback != null) {
            callback.onSurfaceCreated(renderHolder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            // TextureView reports no pixel format, so 0 is passed.
            callback.onSurfaceChanged(renderHolder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (callback != null) {
            callback.onSurfaceDestroy(renderHolder);
        }
        // Returning false tells TextureView not to release the texture, which leaves that to
        // release().
        return !takeOverSurfaceTexture;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
