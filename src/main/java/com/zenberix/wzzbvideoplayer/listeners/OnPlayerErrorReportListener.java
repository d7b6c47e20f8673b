/*
 * Receives the internal player's error report as three string maps: the main data, extra data and
 * other data.
 */
package com.zenberix.wzzbvideoplayer.listeners;

import java.util.HashMap;

/**
 * Given the error report of the internal player.
 */
public interface OnPlayerErrorReportListener {
    void onPlayerErrorReport(HashMap<String, String> data, HashMap<String, String> extraData, HashMap<String, String> otherData);
}
