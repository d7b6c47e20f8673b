/*
 * Adapts server responses for one key into a backpressure-aware Flowable. Every subscription adds
 * its emitter to a shared list and registers a listener that fans each response out to all live
 * emitters. Disposing removes the emitter, and the server key is released once the list is empty.
 */
package com.zenberix.livecore.utils;

import com.zenberix.livecore.network.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LPWSResponseBackPressureOnSubscribe<T> implements FlowableOnSubscribe<T> {

    private Class<T> clazz;
    private String responseKey;
    private LPWSServer server;
    /**
     * Shared by all subscriptions made through this instance; copy-on-write lets dispose remove an
     * emitter while a delivery loop is iterating.
     */
    private final List<FlowableEmitter<T>> emitters = new CopyOnWriteArrayList<>();

    public LPWSResponseBackPressureOnSubscribe(LPWSServer server, final Class<T> clazz, String responseKey) {
        this.server = server;
        this.clazz = clazz;
        this.responseKey = responseKey;
    }

    @Override
    public void subscribe(@NonNull final FlowableEmitter<T> emitter) throws Exception {
        final LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T t) {
                // A value arriving with no outstanding demand is dropped, not buffered. The server
                // keeps one listener per key, so it serves every subscription of this key.
                for (FlowableEmitter<T> e : emitters) {
                    // A cancelled emitter, or one with zero outstanding requests, is skipped.
                    if (!e.isCancelled() && e.requested() != 0) {
                        e.onNext(t);
                    }
                }
            }
        };
        // Added before registering, so the listener reaches this emitter for any response that
        // arrives after registration.
        emitters.add(emitter);
        // Registers again on every subscription, with the class used to build the model for this
        // key.
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                // The key is unregistered only when its last subscription goes.
                emitters.remove(emitter);
                if (emitters.isEmpty()) {
                    server.unregisterResponseListener(responseKey);
                }
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }
}
