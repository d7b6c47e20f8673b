/*
 * Provides a TextureView whose only behaviour is to forward each size change to the render
 * listener, when one is set.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * The TextureView the native player draws a remote stream into. The native renderer is not here,
 * so the view stays empty.
 */
public class ViEAndroidTextureView extends TextureView {

    private LivePlayerVideoView.VideoViewRenderListener renderListener;

    public ViEAndroidTextureView(Context context) {
        super(context);
    }

    public void setVideoViewRenderListener(LivePlayerVideoView.VideoViewRenderListener listener) {
        renderListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes this view, so one listener shared by several views can tell which view changed.
        if (renderListener != null) {
            renderListener.onViewSizeChanged(this, w, h);
        }
    }
}
