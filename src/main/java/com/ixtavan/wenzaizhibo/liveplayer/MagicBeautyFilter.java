/*
 * Provides the beauty-filter step of the camera preview. It records the level passed to
 * setBeautyLevel, its lifecycle and size hooks take no action, and onDrawFrame returns the input
 * texture id, so the picture passes through unchanged.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;

import java.nio.FloatBuffer;

/**
 * The GL beauty filter of the camera preview. The GL renderer is not rebuilt here: this stand-in
 * keeps the level and draws nothing.
 */
public class MagicBeautyFilter {

    private int beautyLevel;

    public MagicBeautyFilter(Context context) {
    }

    public void init() {
    }

    public void destroy() {
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }
}
