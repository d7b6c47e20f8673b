/*
 * Static wrappers over android.util.Log that send info, error and debug messages under one fixed
 * tag.
 */
package com.ixtavan.dov.media;

import android.util.Log;

public class Logger {

    public static final boolean DEBUG = false;

    public static final String TAG = "bjplayer";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
