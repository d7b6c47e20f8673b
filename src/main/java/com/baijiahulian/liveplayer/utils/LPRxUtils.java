/*
 * unSubscribe accepts null and already-ended subscriptions. clicks makes a stream that owns the
 * view's click listener for as long as it is subscribed.
 */
package com.baijiahulian.liveplayer.utils;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.MainThreadSubscription;

/**
 * RxJava 1 helpers of the live player: ends subscriptions and turns a view's clicks into a stream.
 */
public class LPRxUtils {

    public static void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static Observable<Void> clicks(final View view) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // Subscribing off the main thread throws IllegalStateException.
                MainThreadSubscription.verifyMainThread();
                // A view has one click listener, so each subscribe replaces the previous one and
                // only the latest subscriber gets clicks.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) subscriber.onNext(null);
                    }
                });
                // On unsubscribe the listener is removed on the main thread, which also releases
                // the subscriber it held.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }
}
