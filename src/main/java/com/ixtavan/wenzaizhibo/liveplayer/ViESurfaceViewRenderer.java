/*
 * Creates a fresh ViEAndroidSurfaceView on each call, so every stream gets its own view object and
 * nothing is cached.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes the views that the native player draws remote streams into.
 */
public class ViESurfaceViewRenderer {

    /**
     * @param useOpenGL whether the native renderer draws with OpenGL (the views are the same here)
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGL) {
        return new ViEAndroidSurfaceView(context);
    }
}
