/*
 * Holds a SurfaceView made by MediaPlayerRenderer.CreateRenderer for the player's video. It lets
 * callers fix its buffer size and show or hide it, and each setter does nothing when the renderer
 * is null.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.content.Context;
import android.view.SurfaceView;

public class MediaPlayerVideoView {

    private SurfaceView surfaceView;
    private Context context;

    public MediaPlayerVideoView(Context context) {
        this.context = context;
        this.surfaceView = MediaPlayerRenderer.CreateRenderer(context, true);
    }

    public SurfaceView getVideoView() {
        return surfaceView;
    }

    public void setVideoViewSize(int width, int height) {
        if (surfaceView != null) {
            surfaceView.getHolder().setFixedSize(width, height);
        }
    }

    /**
     * false uses GONE, so the view also gives up its layout space.
     */
    public void setVisibility(boolean visiable) {
        if (surfaceView != null) {
            surfaceView.setVisibility(visiable ? SurfaceView.VISIBLE : SurfaceView.GONE);
        }
    }
}
