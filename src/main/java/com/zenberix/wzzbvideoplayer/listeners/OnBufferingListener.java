/*
 * Paired callbacks for when the player begins and finishes buffering.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told when the player starts and stops buffering.
 */
public interface OnBufferingListener {
    void onBufferingStart();
    void onBufferingEnd();
}
