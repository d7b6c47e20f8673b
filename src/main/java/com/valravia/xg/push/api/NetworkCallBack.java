/*
 * Callback contract for an OkHttp request: one hook before sending, one for failures with an
 * exception, and two that receive the Response.
 */
package com.valravia.xg.push.api;

import okhttp3.Request;
import okhttp3.Response;

public interface NetworkCallBack {
    //请求之前
    public void onLoadingBefore(Request request);

    //请求失败回调
    void onFailure(Request request,Exception e);

    //请求成功，对http code做了回调
    void onSuccess(Response response);
    void onError(Response response);
}
