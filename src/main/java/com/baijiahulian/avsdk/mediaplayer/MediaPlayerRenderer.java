/*
 * A static factory that returns a new, bare SurfaceView for the given context on each call;
 * nothing is kept between calls.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes the view the native media player draws into. The native GL renderer is not here, so this
 * is a plain surface that stays empty.
 */
public class MediaPlayerRenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
