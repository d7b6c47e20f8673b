/*
 * Receives the playing position and the duration, both in whole seconds.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told the playing position and the duration, in seconds.
 */
public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentPosition, int duration);
}
