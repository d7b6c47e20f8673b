/*
 * Gives callers one entry point for running code on the main thread, whichever thread they call
 * from.
 */
package com.hk.brivonix.bizbase.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread.
 */
public class MainThreadUtil {
    /**
     * Bound to the main looper when the class loads, so it works no matter which thread first uses
     * it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when called on the main thread, else posts it there.
     */
    public static void transformMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posting runs the code later, after messages already queued on the main thread, not
            // at once.
            MAIN.post(runnable);
        }
    }
}
