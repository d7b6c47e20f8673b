/*
 * Forwards messages to android.util.Log at debug, error or info level; print uses the fixed tag
 * "MyLog".
 */
package com.hk.zenvenix.common.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used across the app.
 */
public class MyLog {

    private static final String TAG = "MyLog";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
