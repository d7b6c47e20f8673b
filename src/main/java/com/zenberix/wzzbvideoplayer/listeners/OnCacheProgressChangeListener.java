package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Listener for the cache's progress, kept by the player.
 */
public interface OnCacheProgressChangeListener {
}
