/*
 * Thin static wrapper over the orhanobut Logger library. The static block configures Logger once,
 * when this class is first used, setting the method count to 4. Each method forwards to the Logger
 * level of the same name with TAG passed first.
 */
package com.baijiahulian.liveplayer.utils;

import com.orhanobut.logger.Logger;

public class LPLogger {

    private static final String TAG = "LivePlayer";

    static {
        Logger.init()
                .setMethodCount(4);
    }

    public static void d(String message) {
        Logger.d(TAG, message);
    }

    public static void e(String message) {
        Logger.e(TAG, message);
    }

    public static void e(Exception e) {
        Logger.e(TAG, e);
    }

    public static void e(String message, Exception e) {
        Logger.e(TAG, message, e);
    }

    public static void w(String message) {
        Logger.w(TAG, message);
    }

    public static void i(String message) {
        Logger.i(TAG, message);
    }

    public static void v(String message) {
        Logger.v(TAG, message);
    }

    public static void wtf(String message) {
        Logger.wtf(TAG, message);
    }

}
