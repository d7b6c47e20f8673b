/*
 * Wraps one okhttp3.Call for a typed request and turns its outcome into a Response<T>. prepareCall
 * must run before execute; otherwise realCall is null, and execute's NullPointerException becomes
 * an error response.
 */
package com.valravia.android.zenberix_network.call;

import com.valravia.android.zenberix_network.exception.OkErrorException;
import com.valravia.android.zenberix_network.request.base.Request;
import com.valravia.android.zenberix_network.response.Response;

import okhttp3.Callback;

public class Call<T> implements ICall<T> {

    private okhttp3.Call realCall;
    private Request<T, ? extends Request> request;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public okhttp3.Call prepareCall() {
        realCall = request.getRealCall();
        return realCall;
    }

    @Override
    public okhttp3.Call getRealCall() {
        return realCall;
    }

    @Override
    public Request<T, ? extends Request> getRequest() {
        return request;
    }

    @Override
    public Response<T> execute() {
        // A null request gives error code -4 without touching the network.
        if (request == null) {
            return Response.onError(null, new OkErrorException(-4L, "request == null"));
        }
        try {
            okhttp3.Response response = realCall.execute();
            if (response == null) return Response.onError(null, OkErrorException.createConnectException());

            // Only a 2xx status counts as success; any other status, such as 404, becomes an error
            // carrying that code and message.
            if (response.isSuccessful()) return new Response<T>(response);
            return Response.onError(response, new OkErrorException(response.code(), response.message()));
        } catch (Exception e) {
            // Any thrown exception, including cancellation or a missing prepareCall, is returned
            // as an error instead of propagating.
            return Response.onError(null, e);
        }
    }

    @Override
    public void enqueue(Callback callback) {

    }

    @Override
    public void cancel() {
        if (realCall != null) {
            realCall.cancel();
        }
    }

    @Override
    public boolean isExecuted() {
        return realCall != null && realCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        // With no prepared call this reports cancelled, so an unstarted call reads as cancelled
        // but not executed.
        return realCall == null || realCall.isCanceled();
    }
}
