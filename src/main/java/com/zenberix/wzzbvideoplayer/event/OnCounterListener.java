/*
 * Callbacks of the player's timer: onCounterUpdated on its ticks, onSecondUpdated on its seconds.
 */
package com.zenberix.wzzbvideoplayer.event;

/**
 * Ticks of the player's timer counter.
 */
public interface OnCounterListener {
    void onCounterUpdated();
    void onSecondUpdated();
}
