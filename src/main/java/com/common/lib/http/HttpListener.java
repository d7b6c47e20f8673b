/*
 * Receives a request's parsed HttpResponse, or its failure code and message.
 */
package com.common.lib.http;

public interface HttpListener {

    public void onSucceed(HttpResponse result, RequestParams param);

    public void onFailure(int errorCode, String message, RequestParams param);
}
