/*
 * Forwards warnings with a throwable to the platform log unchanged.
 */
package com.valravia.common.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
