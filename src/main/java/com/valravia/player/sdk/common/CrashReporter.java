/*
 * Only the calling thread gets the handler; other threads are unaffected. The new handler wraps
 * whatever the thread had before and passes each exception on to it after logging.
 */
package com.valravia.player.sdk.common;

import android.util.Log;

/**
 * Logs an uncaught exception of the current thread before the handler that was there before
 * takes it.
 */
public class CrashReporter {

    public static void attachCurrentThreadUncatchExceptionHandler() {
        final Thread thread = Thread.currentThread();
        final Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // When a Reporter is already installed, a second call returns here, so one crash is never
        // logged twice.
        if (previous instanceof Reporter) {
            return;
        }
        thread.setUncaughtExceptionHandler(new Reporter(previous));
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Reporter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e("PlayerSDK", "uncaught exception in " + t.getName(), e);
            // With no earlier handler, the exception is only logged.
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
