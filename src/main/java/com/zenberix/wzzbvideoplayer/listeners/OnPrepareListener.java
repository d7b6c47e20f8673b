/*
 * Called once the player has finished preparing.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told when the player is prepared.
 */
public interface OnPrepareListener {
    void onPrepare();
}
