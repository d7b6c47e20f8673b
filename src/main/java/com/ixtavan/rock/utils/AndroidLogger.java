/*
 * ILogger that forwards debug and error messages to android.util.Log. Pass it to Logger.setLogger
 * to turn logging on.
 */
package com.ixtavan.rock.utils;

import android.util.Log;

/**
 * Writes the client's log to logcat under the tag "rock".
 */
public class AndroidLogger implements Logger.ILogger {
    private static final String TAG = "rock";

    @Override
    public void d(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
