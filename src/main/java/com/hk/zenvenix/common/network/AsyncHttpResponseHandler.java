package com.hk.zenvenix.common.network;

import okhttp3.Headers;

/**
 * Callback for ApiManager requests. In ApiManager, results are delivered on the main thread.
 */
public interface AsyncHttpResponseHandler {
    public void onSuccess(int statusCode, byte[] responseBody);

    /**
     * Fired when a request returns successfully, override to handle in your own code
     *
     * @param statusCode
     * @param headers
     * @param responseBody
     */
    default void onSuccess(Headers headers, int statusCode, byte[] responseBody) {
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable
            error);
}
