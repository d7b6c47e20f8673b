/*
 * Static wrappers over android.util.Log at debug, error and warning levels; the one-argument
 * overloads log under the fixed tag "WzzbPlayer", while the two-argument ones use the given name
 * as the tag.
 */
package com.zenberix.wzzbvideoplayer.log;

import android.util.Log;

public class BJLog {

    /**
     * Checked first by every method; when false, each method returns and nothing reaches Log.
     */
    private static boolean LOG_OPEN = true;

    private static final String TAG = "WzzbPlayer";

    public static void d(String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void d(String className, String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.d(className, msg);
    }

    public static void e(String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.e(TAG, msg);
    }


    public static void e(String className, String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.e(className, msg);
    }

    public static void w(String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void w(String className, String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.w(className, msg);
    }

}
