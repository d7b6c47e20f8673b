/*
 * Adapts an RxJava DisposableObserver into success and failure hooks. Each emitted item goes to
 * onSuccess. An error is turned into a code and a message through OkError and passed to both
 * onFailed overloads, and the three-argument one also receives the connect flag.
 */
package com.valravia.android.zenberix_network.callback;

import com.valravia.android.zenberix_network.exception.OkError;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public abstract class OkResSubscribe<T> extends DisposableObserver<T> {

    protected abstract void onFailed(long errorCode, String errorMsg);

    /**
     * @param isConnectSuccessful 是否连接成功
     */
    protected void onFailed(boolean isConnectSuccessful, long errorCode, String errorMsg){

    }
    protected abstract void onSuccess(T t);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Both overloads run in turn for every error, so a subclass can override whichever one it
        // needs.
        onFailed(OkError.getErrorCode(e),OkError.getErrorMsg(e));
        onFailed(OkError.isConnectSuccessful(e),OkError.getErrorCode(e),OkError.getErrorMsg(e));
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }
}
