/*
 * Receives each log line the player writes, one call per line.
 */
package com.zenberix.wzzbvideoplayer.listeners;

/**
 * Given each log line of the player.
 */
public interface OnLogReportListener {
    void onReport(String log);
}
