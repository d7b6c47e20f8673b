/*
 * Receives the video's new width and height.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told the video's size.
 */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
