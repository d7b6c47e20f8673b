/*
 * Adapts an RxJava DisposableSubscriber so subclasses only implement call, which receives each
 * onNext item; completion is ignored and errors are printed.
 */
package com.zenberix.pbvm.utils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 *  背压模式下接收数据的Subscriber
 */
public abstract class LPBackPressureBufferedSubscriber<T> extends DisposableSubscriber<T>{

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
