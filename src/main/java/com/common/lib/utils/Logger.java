package com.common.lib.utils;

import android.util.Log;

/**
 * Log wrapper of the library: initLogger sets the default tag and whether anything is written.
 */
public class Logger {

    public static String TAG = "Logger";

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

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable tr) {
        if (showLog) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }
}
