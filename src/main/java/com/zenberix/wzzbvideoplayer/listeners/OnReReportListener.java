package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Listener for reports sent again, kept by the player.
 */
public interface OnReReportListener {
}
