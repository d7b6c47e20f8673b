/*
 * printStackTrace replaces the parent's LPLogger call. call is re-declared public abstract, so
 * implementations must also be public.
 */
package com.zenberix.livecore.utils;

/**
 * An observer that hands each item to call() and only prints an error.
 */
public abstract class LPErrorPrintSubscriber<T> extends LPCommonErrorObserver<T> {

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public abstract void call(T t);
}
