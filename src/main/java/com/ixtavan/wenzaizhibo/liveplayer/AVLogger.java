package com.ixtavan.wenzaizhibo.liveplayer;

import android.util.Log;

public class AVLogger {
    /**
     * Logging is off until setLogEnable(true).
     */
    private static boolean logEnable = false;
    /**
     * While TAG stays null, each call's own tag is used; a non-null TAG would replace every tag.
     */
    public static final String TAG = null;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.i(TAG != null ? TAG : tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logEnable) {
            Log.e(TAG != null ? TAG : tag, msg);
        }
    }

    public static void e(String tag, Exception exception) {
        if (logEnable) {
            // Only toString is logged here, with no stack trace.
            Log.e(TAG != null ? TAG : tag, exception.toString());
        }
    }

    public static void e(String tag, String msg, Exception exception) {
        if (logEnable) {
            Log.e(TAG != null ? TAG : tag, msg, exception);
        }
    }

    public static void w(String tag, String msg) {
        if (logEnable) {
            Log.w(TAG != null ? TAG : tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logEnable) {
            Log.i(TAG != null ? TAG : tag, msg);
        }
    }


    public static void v(String tag, String msg) {
        if (logEnable) {
            Log.v(TAG != null ? TAG : tag, msg);
        }
    }


    public static void wtf(String tag, String msg) {
        if (logEnable) {
            Log.wtf(TAG != null ? TAG : tag, msg);
        }
    }

    public static void e(String strErrForNamespace, String strErrCodeTip, Throwable e) {
        if (logEnable) {
            Log.e(TAG != null ? TAG : strErrForNamespace, strErrCodeTip, e);
        }
    }
}
