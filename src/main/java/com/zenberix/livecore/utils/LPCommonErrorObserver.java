/*
 * Subclasses write only call. Completion is ignored, and an error, which ends the subscription,
 * goes to LPLogger.e as the throwable's toString, without its stack.
 */
package com.zenberix.livecore.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that hands each item to call(); an error is logged.
 */
public abstract class LPCommonErrorObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        call(t);
    }

    @Override
    public void onError(Throwable e) {
        LPLogger.e("LPCommonErrorObserver: " + e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void call(T t);
}
