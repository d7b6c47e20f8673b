/*
 * Takes the encoder settings and frame notifications of the camera preview. startRecording and
 * stopRecording flip one recording flag, which isRecording reads back. Every other call, including
 * frameAvailable, takes no action, so no frame is encoded. EncoderConfig bundles the output size,
 * bit rate, rotation and shared EGL context into one immutable value.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

/**
 * Encodes the camera preview's texture for upload. The hardware encoder is not rebuilt here: this
 * stand-in keeps whether it records and encodes no frame.
 */
public class TextureMovieEncoder {

    public static class EncoderConfig {
        final int width;
        final int height;
        final int bitRate;
        final int rotation;
        /**
         * The config keeps the EGL context reference it was given, without copying it.
         */
        final EGLContext eglContext;

        public EncoderConfig(int width, int height, int bitRate, int rotation, EGLContext eglContext) {
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.rotation = rotation;
            this.eglContext = eglContext;
        }
    }

    /**
     * volatile, so a change made on one thread is seen by isRecording on any other thread without
     * locking.
     */
    private volatile boolean recording;

    public TextureMovieEncoder(Context context) {
    }

    /**
     * The config is accepted but not kept; only the flag changes.
     */
    public void startRecording(EncoderConfig config) {
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public void waitEncoder() {
    }

    public void updateSharedContext(EGLContext context) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setPreviewSize(int width, int height) {
    }

    public void setViewSize(int width, int height) {
    }

    public void adjustSizeEncoder(int rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    public void setCropMode(int mode) {
    }

    public void setTextureId(int textureId) {
    }

    public void frameAvailable(SurfaceTexture surfaceTexture) {
    }
}
