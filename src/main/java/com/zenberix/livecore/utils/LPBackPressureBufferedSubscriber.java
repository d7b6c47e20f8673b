/*
 * Subclasses implement only call. Completion does nothing, and after an error the stream ends, so
 * call receives nothing more.
 */
package com.zenberix.livecore.utils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The subscriber of a Flowable (back-pressure mode) that hands each item to call() and only prints
 * an error.
 */
public abstract class LPBackPressureBufferedSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T response) {
        call(response);
    }

    public abstract void call(T response);
}
