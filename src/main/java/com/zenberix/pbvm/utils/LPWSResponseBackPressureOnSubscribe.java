/*
 * Bridges a response listener on LPMockWSServer into a Flowable. Subscribing registers a listener
 * for the given class and response key, and cancelling unregisters by that key. Responses are
 * delivered only while downstream demand is nonzero; any response that arrives with no outstanding
 * request is dropped, not buffered.
 */
package com.zenberix.pbvm.utils;

import androidx.annotation.NonNull;

import com.zenberix.pbvm.LPMockWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class LPWSResponseBackPressureOnSubscribe<T> implements FlowableOnSubscribe<T> {

    private LPMockWSServer server;
    private String responseKey;
    private Class<T> clazz;

    public LPWSResponseBackPressureOnSubscribe(LPMockWSServer server, Class<T> clazz, String responseKey) {
        this.server = server;
        this.clazz = clazz;
        this.responseKey = responseKey;
    }


    @Override
    public void subscribe(@NonNull final FlowableEmitter<T> emitter) throws Exception {

        LPMockWSServer.OnResponseModelListener<T> listener = new LPMockWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T response) {
                // requested() is 0 when the subscriber has not asked for more, for example once
                // the single item from request(1) has been delivered.
                if (!emitter.isCancelled() && (emitter.requested() != 0)) {
                    emitter.onNext(response);
                }
            }
        };

        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                // Unregistration uses only the response key, not the listener.
                server.unregisterResponseListener(responseKey);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });

    }
}
