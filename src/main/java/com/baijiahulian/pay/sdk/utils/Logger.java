/*
 * Static logging front for the pay SDK. Each d, e or i call sends the tag and message to Android
 * logcat when enableLog is set, and to GTLog when useLogan is set. The two flags are independent
 * and both start off. Calls without a tag use "PaySDK".
 */
package com.baijiahulian.pay.sdk.utils;

import android.util.Log;

import com.callaria.gtlog.GTLog;

public class Logger {

    private static String DEFAULT_TAG = "PaySDK";
    private static boolean enableLog = false;
    private static boolean useLogan = false;

    public static void setEnableLog(boolean enable) {
        Logger.enableLog = enable;
    }

    public static void setUseLogan(boolean useLogan) {
        Logger.useLogan = useLogan;
    }

    public static void d(String log) {
        d(DEFAULT_TAG, log);
    }

    public static void e(String log) {
        e(DEFAULT_TAG, log);
    }

    public static void i(String log) {
        i(DEFAULT_TAG, log);
    }

    public static void d(String tag, String log) {
        if (enableLog) Log.d(tag, log);
        if (useLogan) logan(tag, log, 11);
    }

    public static void e(String tag, String log) {
        if (enableLog) Log.e(tag, log);
        if (useLogan) logan(tag, log, 1);
    }

    public static void i(String tag, String log) {
        if (enableLog) Log.i(tag, log);
        if (useLogan) logan(tag, log, 11);
    }

    /**
     * The level number comes from the caller: d and i pass 11, and e passes 1.
     */
    public static void logan(String tag, String log, int level) {
        GTLog.INSTANCE.w(level, tag, log);
    }
}
