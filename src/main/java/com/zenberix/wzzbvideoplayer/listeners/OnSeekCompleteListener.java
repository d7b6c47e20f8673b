/*
 * Called when a seek has finished.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told when a seek is done.
 */
public interface OnSeekCompleteListener {
    void onSeekComplete();
}
