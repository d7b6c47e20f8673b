package com.zenberix.livecore.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that hands each item to call() and only prints an error.
 */
public abstract class LPErrorPrintSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        call(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    public abstract void call(T t);
}
