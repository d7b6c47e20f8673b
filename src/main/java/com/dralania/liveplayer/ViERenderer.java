package com.dralania.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes the views that the native live player draws remote streams into. The native GL renderer
 * is not here, so each view is a plain surface that stays empty.
 */
public class ViERenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new ViEAndroidGLES20(context);
    }
}
