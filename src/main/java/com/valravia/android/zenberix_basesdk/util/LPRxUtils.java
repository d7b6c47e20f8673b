/*
 * Provides two helpers: a disposal call that tolerates null and repeated calls, and a guard for
 * work that must run on the main thread.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.os.Looper;

import io.reactivex.disposables.Disposable;

/**
 * Rx helpers shared by the screens of the SDK.
 */
public class LPRxUtils {

    /**
     * Disposes a subscription; null or already disposed ones are ignored.
     */
    public static void unSubscribe(Disposable disposable) {
        // A second call, or a call with null, does nothing, so callers need not track whether they
        // already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Throws unless called on the main thread, where view listeners must be set.
     */
    public static void checkUiThread() {
        // A thread without a Looper gets null from myLooper, so it also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }
}
