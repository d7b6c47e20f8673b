/*
 * Turns server responses stored under one key into an RxJava stream of parsed models. Each
 * subscribe registers a listener with the model class and key. Unsubscribing unregisters that key
 * on the main thread through MainThreadSubscription, passing only the key and not the listener.
 */
package com.baijiahulian.liveplayer.utils;

import com.baijiahulian.liveplayer.network.wsserver.LPWSServer;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class LPWSResponseOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private LPWSServer server;
    private Class<T> clazz;
    private String responseKey;

    public LPWSResponseOnSubscribe(LPWSServer server, Class<T> clazz, String responseKey) {
        this.server = server;
        this.clazz = clazz;
        this.responseKey = responseKey;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        // Models are forwarded only while the subscriber is still subscribed.
        LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T model) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(model);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                server.unregisterResponseListener(responseKey);
            }
        });
    }
}
