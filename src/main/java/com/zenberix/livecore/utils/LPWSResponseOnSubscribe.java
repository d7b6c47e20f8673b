/*
 * Adapts server responses for one key into an Observable. Every subscription adds its emitter to a
 * shared list and registers a listener that sends each response to all emitters not yet disposed.
 * Disposing removes the emitter, and the key is unregistered from the server once no emitters are
 * left.
 */
package com.zenberix.livecore.utils;

import com.zenberix.livecore.network.LPWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LPWSResponseOnSubscribe<T> implements ObservableOnSubscribe<T> {

    private Class<T> clazz;
    private String responseKey;
    private LPWSServer server;
    /**
     * Shared by all subscriptions made through this instance; copy-on-write keeps delivery loops
     * stable while dispose removes an emitter.
     */
    private final List<ObservableEmitter<T>> emitters = new CopyOnWriteArrayList<>();

    public LPWSResponseOnSubscribe(LPWSServer server, final Class<T> clazz, String responseKey) {
        this.server = server;
        this.clazz = clazz;
        this.responseKey = responseKey;
    }

    @Override
    public void subscribe(@NonNull final ObservableEmitter<T> emitter) throws Exception {
        final LPWSServer.OnResponseModelListener<T> listener = new LPWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T t) {
                // Server responses are forwarded without limit; there is no backpressure on this
                // Observable. The server keeps one listener per key, so it serves every
                // subscription of this key.
                for (ObservableEmitter<T> e : emitters) {
                    if (!e.isDisposed()) {
                        e.onNext(t);
                    }
                }
            }
        };
        // Added before registering, so the listener reaches this emitter for any response that
        // arrives after registration.
        emitters.add(emitter);
        // Registers again on every subscription, passing the class used to build the model for
        // this key.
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
