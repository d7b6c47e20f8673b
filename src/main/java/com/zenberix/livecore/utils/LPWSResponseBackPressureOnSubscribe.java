package com.zenberix.livecore.utils;

import com.zenberix.livecore.network.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class LPWSResponseBackPressureOnSubscribe<T> implements FlowableOnSubscribe<T> {

    private Class<T> clazz;
    private String responseKey;
    private LPWSServer server;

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
                // A value arriving with no outstanding demand is dropped, not buffered.
                if (!emitter.isCancelled() && emitter.requested() != 0) {
                    emitter.onNext(t);
                }
            }
        };
        // Registration is by responseKey, so a second subscription with the same key may replace
        // or share this one.
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                // Unregisters by key alone, which also removes any other listener registered under
                // the same key.
                server.unregisterResponseListener(responseKey);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }
}
