/*
 * Adapts an RxJava Subscriber into a single callback: each emitted value goes to onTimer,
 * completion is ignored, and errors only reach the log.
 */
package com.baijiahulian.player;

import android.util.Log;

import rx.Subscriber;

/**
 * A subscriber that hands each value to onTimer; errors are logged and not rethrown.
 */
public abstract class ObjectAction<T> extends Subscriber<T> {

    protected abstract void onTimer(T t);

    @Override
    public void onNext(T t) {
        onTimer(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ObjectAction", "timer error", e);
    }
}
