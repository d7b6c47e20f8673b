/*
 * Contract for a typed call wrapper: build the underlying OkHttp call from a request, run it
 * synchronously or with a callback, cancel it, and query its state.
 */
package com.valravia.android.zenberix_network.call;

import com.valravia.android.zenberix_network.request.base.Request;
import com.valravia.android.zenberix_network.response.Response;

import okhttp3.Callback;

public interface ICall<T> {
    okhttp3.Call prepareCall();

    okhttp3.Call getRealCall();
    Request<T, ? extends Request> getRequest();

    Response<T> execute();

    void enqueue(Callback callback);

    void cancel();

    boolean isExecuted();

    boolean isCanceled();
}
