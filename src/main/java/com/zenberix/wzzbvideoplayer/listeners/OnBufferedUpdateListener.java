/*
 * Receives, on each counter tick, how much of the video is buffered, as a whole percent.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told on each counter tick how much of the video is buffered, in percent.
 */
public interface OnBufferedUpdateListener {
    void onBufferedPercentageChange(int bufferedPercent);
}
