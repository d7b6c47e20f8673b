/*
 * Static facade that forwards each call to the Logger installed with setLogger, using the shared
 * tag unless one is given. Until a logger is set, or after it is set to null, calls are dropped.
 */
package com.ixtavan.lib.utils;

import android.util.Log;

public class XLog {

    private static String TAG = "SpeechEval";

    private static Logger logger;

    public static void d(String msg) {
        // Copying the field to a local keeps the null check and the call on the same instance if
        // setLogger runs concurrently.
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.d(TAG, msg);
        }

    }

    public static void e(String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.e(TAG, msg);
        }

    }

    public static void i(String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.i(TAG, msg);
        }

    }

    public static void setLogger(Logger logger) {
        XLog.logger = logger;
    }

    /**
     * Affects only the overloads without an explicit tag.
     */
    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void v(String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.v(TAG, msg);
        }

    }

    public static void d(String tag, String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.d(tag, msg);
        }

    }

    public static void e(Throwable e) {
        if (logger != null) {
            // Turns the throwable into its full stack trace text, logged at error level.
            String msg = Log.getStackTraceString(e);
            logger.e(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.i(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.v(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        Logger logger = XLog.logger;
        if (logger != null) {
            logger.e(tag, msg);
        }

    }

    public static void e(String tag, Throwable e) {
        if (logger != null) {
            String msg = Log.getStackTraceString(e);
            logger.e(tag, msg);
        }
    }
}
