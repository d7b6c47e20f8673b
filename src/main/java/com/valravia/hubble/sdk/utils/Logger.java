/*
 * Gate over android.util.Log: each message method compares its fixed rank with the current level
 * and writes only when the rank is at least as high.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Log;

import com.valravia.hubble.sdk.model.LogLevel;

/**
 * Log of the statistics SDK, with its own level (off until setDebug), apart from the ID module's.
 */
public class Logger {

    private static final String DEFAULT_TAG = "HubbleStatisticsSDK";
    /**
     * Static and shared by all callers; at off (4) even error (3) fails the check, so nothing is
     * written.
     */
    private static LogLevel sLevel = LogLevel.off;

    public static void setDebug(LogLevel level) {
        sLevel = level;
    }

    public static LogLevel getDebug() {
        return sLevel;
    }

    public static void d(String tag, String msg) {
        // With the level at info (2), 1 >= 2 is false, so debug messages are dropped.
        if (LogLevel.debug.getValue() >= sLevel.getValue()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LogLevel.info.getValue() >= sLevel.getValue()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LogLevel.error.getValue() >= sLevel.getValue()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
