package com.dralania.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view the native live player draws a remote stream into. The native GL renderer is not here,
 * so the view stays empty; it only reports its size changes to the listener.
 */
public class ViEAndroidGLES20 extends SurfaceView {

    private LivePlayerVideoView.VideoViewRenderListener renderListener;

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    public void setVideoViewRenderListener(LivePlayerVideoView.VideoViewRenderListener listener) {
        renderListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderListener != null) {
            renderListener.onViewSizeChanged(w, h);
        }
    }
}
