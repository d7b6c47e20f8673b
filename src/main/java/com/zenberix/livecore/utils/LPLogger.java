/*
 * Static wrappers over android.util.Log that use one fixed tag and are gated by the enable flag.
 */
package com.zenberix.livecore.utils;

import android.util.Log;

public class LPLogger {

    private static boolean enable = true;

    private static final String TAG = "LivePlayerCore";

    /**
     * Unlike the other methods, d does not check enable and always logs.
     */
    public static void d(String content){
        Log.d(TAG, content);
    }

    public static void e(String content) {
        // Delegates to the tagged overload, so it is gated like the others.
        e(TAG,content);
    }
    public static void i(String content){
        if (!enable) {
            return;
        }
        Log.i(TAG,content);
    }

    public static void v(String content){
        if (!enable) {
            return;
        }
        Log.v(TAG,content);
    }

    public static void w(String content){
        if (!enable) {
            return;
        }
        Log.w(TAG,content);
    }

    public static void wtf(String content){
        if (!enable) {
            return;
        }
        Log.wtf(TAG,content);
    }

    public static void e(String tag, String content){
        if (!enable) {
            return;
        }
        Log.e(tag,content);
    }

    public static void e(Exception e) {
        if (!enable) {
            return;
        }

        // Logs the exception's message with its cause as the throwable, not the exception itself.
        Log.e(TAG, e.getMessage(), e.getCause());
    }

    public static void e(String message, Exception e){
        if (!enable) {
            return;
        }

        Log.e(TAG, message, e);
    }

}
