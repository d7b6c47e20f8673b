/*
 * Adapts an RxJava observer to loading, success and failure callbacks. Loading is shown when the
 * subscription starts and hidden before each result or error is reported.
 */
package com.zenberix.livecore.utils;

import com.zenberix.livecore.context.LPError;

import io.reactivex.observers.DisposableObserver;

public abstract class LPNetWorkSubscribe<T> extends DisposableObserver<T> {

    public abstract void onFailed(long errorCode, String errorMsg);

    public abstract void onDismissLoading();

    public abstract void onShowLoading();

    public abstract void onSuccess(T model);

    @Override
    protected void onStart() {
        super.onStart();
        onShowLoading();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        onDismissLoading();
        // The code and message are extracted from the throwable by LPError.
        onFailed( LPError.getErrorCode(e), LPError.getErrorMsg(e));
    }

    @Override
    public void onNext(T value) {
        onDismissLoading();
        onSuccess(value);
    }
}
