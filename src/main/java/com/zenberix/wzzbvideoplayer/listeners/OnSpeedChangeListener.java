/*
 * Receives the play rate the player switched to.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told the new play rate.
 */
public interface OnSpeedChangeListener {
    void onSpeedChanged(float speed);
}
