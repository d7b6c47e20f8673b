/*
 * Every method writes through android.util.Log, and only while showLog is true. The forms without
 * a tag use the shared TAG. Messages pass through String.valueOf, so a null message is logged as
 * "null" instead of failing.
 */
package com.valravia.player.sdk.base.logger;

import android.util.Log;

/**
 * Log wrapper of the player SDK: initLogger sets the default tag and whether anything is written.
 */
public class Logger {

    /**
     * This tag is public and mutable; the shorter overloads and printStackTrace use it.
     */
    public static String TAG = "PlayerSDK";

    /**
     * Logging is on by default and stays on until initLogger passes false.
     */
    private static boolean showLog = true;

    public static void initLogger(String tag, boolean show) {
        TAG = tag;
        showLog = show;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (showLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (showLog) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (showLog) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * The throwable's toString becomes the message. A null throwable writes nothing.
     */
    public static void printStackTrace(Throwable tr) {
        if (showLog && tr != null) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }
}
