/*
 * Filters messages against one static threshold before handing them to android.util.Log. A message
 * prints only when its level's value is at least the threshold's value.
 */
package com.valravia.hubble.utils;

import android.util.Log;

public class Logger {
    /**
     * Starts at off, so nothing prints until setDebug lowers the threshold.
     */
    private static LogLevel DEBUG_LEVEL = LogLevel.off;
    private static String DEFAULT_TAG = "HubbleStatisticsSDKID";

    public static void d(String tag, String string) {
        // Example: with the threshold at info (2), debug (1) is below it and returns early, while
        // info and error print.
        if (LogLevel.debug.getValue() < DEBUG_LEVEL.getValue()) return;
        Log.d(tag, string);
    }

    public static void d(String string) {
        d(DEFAULT_TAG, string);
    }

    public static void e(String tag, String string) {
        if (LogLevel.error.getValue() < DEBUG_LEVEL.getValue()) return;

        Log.e(tag, string);
    }

    public static void e(String string) {
        e(DEFAULT_TAG, string);
    }

    public static LogLevel getDebug() {
        return DEBUG_LEVEL;
    }

    public static void i(String tag, String string) {
        if (LogLevel.info.getValue() < DEBUG_LEVEL.getValue()) return;
        Log.i(tag, string);
    }

    public static void i(String string) {
        i(DEFAULT_TAG, string);
    }

    public static void setDebug(LogLevel debug) {
        DEBUG_LEVEL = debug;
    }

}
