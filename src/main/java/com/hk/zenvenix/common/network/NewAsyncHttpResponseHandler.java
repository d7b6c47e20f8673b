/*
 * Adds a failure callback taking an extra int code before the HTTP status.
 */
package com.hk.zenvenix.common.network;

public interface NewAsyncHttpResponseHandler extends AsyncHttpResponseHandler{
    void onFailure(int code, int statusCode, byte[] responseBody, Throwable error);
}
