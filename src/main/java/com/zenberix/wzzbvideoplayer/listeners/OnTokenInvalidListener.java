package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Listener for an invalid token, kept by the player.
 */
public interface OnTokenInvalidListener {
}
