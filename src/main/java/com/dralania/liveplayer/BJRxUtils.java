package com.dralania.liveplayer;

import rx.Subscription;

/**
 * Ends RxJava subscriptions; null and already ended ones are skipped.
 */
public class BJRxUtils {

    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
