/*
 * Passes the camera texture through a GL filter step: the size, frame-buffer and lifecycle hooks
 * take no action. The transform matrix is only stored.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import java.nio.FloatBuffer;

/**
 * The GL filter that draws the camera texture. The GL renderer is not rebuilt here: this stand-in
 * draws nothing and hands the camera texture on unchanged.
 */
public class CameraInputFilter {

    private float[] textureTransformMatrix;

    public void init() {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void initCameraFrameBuffer(int width, int height) {
    }

    public void destroyFrameBuffers() {
    }

    public void setTextureTransformMatrix(float[] matrix) {
        // Keeps the caller's array itself, not a copy, so later writes to that array show through
        // here.
        textureTransformMatrix = matrix;
    }

    /**
     * Returns textureId unchanged, so a chained filter gets the camera texture as its input.
     */
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    public int onDrawToTexture(int textureId) {
        return textureId;
    }
}
