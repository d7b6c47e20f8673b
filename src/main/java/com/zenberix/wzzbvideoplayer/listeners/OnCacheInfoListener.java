/*
 * Receives the cache's notices as a numeric code with a text.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Told the cache's notices by code.
 */
public interface OnCacheInfoListener {
    void onCacheInfo(int code, String info);
}
