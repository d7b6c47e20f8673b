/*
 * Receives a request's outcome: an error code with message and exception, or the response with its
 * body text.
 */
package com.valravia.plugins.rxnetwork.reconsitution.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回调
 */
public interface CallBack {

    void onError(int errorCode, String s, Call call, Exception error);

    void onSuccess(Response response, Call call, String result);
}
