/*
 * Sizes a render view: measure takes the offered space, picks a width-to-height ratio from the fit
 * mode, the video size and the sample aspect ratio, and fits the largest box of that ratio inside
 * the space. The setters only store values; the owning view calls requestLayout so measure runs
 * again.
 */
package com.zenberix.wzzbvideoplayer.render;

import android.view.View;

/**
 * Works out the size of a render view from the space it is given, the video's size and sample
 * aspect ratio, and the chosen AspectRatio.
 */
class RenderMeasure {
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_16_9;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setSampleAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        float ratio;
        // Fill, or no space in either direction, takes the offered size as is.
        if (aspectRatio == AspectRatio.Fill || width == 0 || height == 0) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        } else if (aspectRatio == AspectRatio.AspectRatio_16_9 || videoWidth <= 0 || videoHeight <= 0) {
            ratio = 16f / 9f;
        } else {
            ratio = videoWidth / (float) videoHeight;
            // The sample aspect ratio stretches the ratio: a 720x576 video with 16:15 gives 1.25 ×
            // 16/15 ≈ 1.333.
            if (sarNum > 0 && sarDen > 0) {
                ratio = ratio * sarNum / sarDen;
            }
        }
        // For 1920x1080 and a 4:3 ratio, 1.778 > 1.333, so the height stays 1080 and the width
        // becomes 1440.
        if (width / (float) height > ratio) {
            measuredHeight = height;
            measuredWidth = (int) (height * ratio);
        } else {
            measuredWidth = width;
            measuredHeight = (int) (width / ratio);
        }
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }
}
