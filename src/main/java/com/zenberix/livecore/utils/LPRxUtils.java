/*
 * dispose is a second name for unSubscribe. Both check isDisposed first, so ending the same
 * subscription twice is harmless.
 */
package com.zenberix.livecore.utils;

import io.reactivex.disposables.Disposable;

/**
 * Ends subscriptions; null and already ended ones are skipped.
 */
public class LPRxUtils {

    public static void unSubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void dispose(Disposable disposable) {
        unSubscribe(disposable);
    }
}
