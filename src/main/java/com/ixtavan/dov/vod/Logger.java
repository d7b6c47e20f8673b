/*
 * Sends errors and warnings to the Android log under one tag; debug and info messages are dropped.
 */
package com.ixtavan.dov.vod;

import android.util.Log;

public class Logger {
    public final static boolean DEBUG = false;
    private final static String TAG = "bjplayer";
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }
}
