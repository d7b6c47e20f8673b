/*
 * TextureView that stores capture settings passed in by its owner, namely beauty level, crop mode
 * and recording state, without drawing anything itself.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview on a TextureView. The GL preview renderer is not rebuilt here: the camera
 * draws straight into the view's SurfaceTexture, and this stand-in keeps the capture settings.
 */
public class CameraGLTextureView extends TextureView {

    private int beautyLevel;
    private int cropMode;
    private boolean recording;

    public CameraGLTextureView(Context context) {
        super(context);
    }

    public CameraGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setCropMode(int mode) {
        cropMode = mode;
    }

    public void setCaptureInfo(int previewWidth, int previewHeight, int bitrate, int rotation, boolean isFront, int beautyLevel) {
        // Of these arguments only beautyLevel is stored, and it overwrites any value set earlier
        // by setBeautyLevel.
        this.beautyLevel = beautyLevel;
    }

    public void changeRecordingState(boolean isRecording) {
        // Only the flag changes; no recording starts or stops here.
        recording = isRecording;
    }
}
