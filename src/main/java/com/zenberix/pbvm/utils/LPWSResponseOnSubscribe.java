/*
 * Observable counterpart of the Flowable bridge. Subscribing registers a listener on
 * LPMockWSServer for the given response class and key. Each response is passed on while the
 * emitter is live, and disposal unregisters by key. Without backpressure, every response is
 * emitted regardless of how fast the consumer is.
 */
package com.zenberix.pbvm.utils;

import androidx.annotation.NonNull;

import com.zenberix.pbvm.LPMockWSServer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class LPWSResponseOnSubscribe<T> implements ObservableOnSubscribe<T> {
    private LPMockWSServer server;
    private String responseKey;
    private Class<T> clazz;

    public LPWSResponseOnSubscribe(LPMockWSServer server, Class<T> clazz, String responseKey) {
        this.server = server;
        this.clazz = clazz;
        this.responseKey = responseKey;
    }

    @Override
    public void subscribe(@NonNull final ObservableEmitter<T> emitter) throws Exception {

        LPMockWSServer.OnResponseModelListener<T> listener = new LPMockWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T response) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                }
            }
        };
        // Registration happens before the disposable is attached, so a response that arrives in
        // between is still forwarded.
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                server.unregisterResponseListener(responseKey);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }
}
