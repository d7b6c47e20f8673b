/*
 * Sends GET and POST requests through a shared asynchronous client and turns each reply into
 * listener callbacks. Each call builds fresh HttpParams from the request's params, then adds a
 * logger id and an auth token header before handing the client a response handler. A successful
 * reply goes to doSuccess, which checks the JSON code field. A failure goes to doFail, which maps
 * the HTTP status to a code and a message. The listener field is shared state: each call and each
 * handler writes it before any callback runs.
 */
package com.hk.brivonix.poetry.http.impl;

import android.text.TextUtils;

import com.hk.brivonix.poetry.http.IHttpClient;
import com.hk.brivonix.poetry.http.IRequest;
import com.hk.brivonix.poetry.http.NetResponseError;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.zenvenix.common.network.AsyncHttpResponseHandler;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

public class HttpClientImpl implements IHttpClient {

    /**
     * Holds the listener of the request being handled. Each response sets its own listener
     * before reporting, so an earlier request still in flight reports to its own listener.
     */
    private HttpListener listener;

    //网络请求失败
    private void doFail(int statusCode, byte[] response, Throwable t) {
        // With a body present, the HTTP status picks the code and the text. For example, 404 gives
        // ERROR_UNKNOWN, while 500 matches no case and falls through to STATUS_FAIL (-1).
        if (response != null) {                //返回参数异常
            switch (statusCode) {
                case NetResponseError.ERROR_AUTH:              //鉴权失败
                    listener.onFailed(NetResponseError.ERROR_AUTH, "权限验证失败，请稍后再试！");
                    break;
                case NetResponseError.ERROR_TIMEOUT:    //请求超时
                    listener.onFailed(NetResponseError.ERROR_TIMEOUT, "连接超时，请稍后再试！");
                    break;
                case NetResponseError.ERROR_SERVER_ERROR:  //服务器无响应
                    listener.onFailed(NetResponseError.ERROR_SERVER_ERROR, "服务器无响应，请稍后再试！");
                    break;
                case NetResponseError.ERROR_UNKNOWN:    //未知错误
                    listener.onFailed(NetResponseError.ERROR_UNKNOWN, "未知错误，请稍后再试！");
                    break;
                // Status 0 reaches this case only when a response body is present, because a null
                // body skips the whole switch.
                case NetResponseError.ERROR_CANCELLED:   //连接被取消
                    listener.onFailed(NetResponseError.ERROR_CANCELLED, "连接已被取消，请稍后再试！");
                    break;
                default:                                 //网络错误连接失败
                    listener.onFailed(StatesConstant.STATUS_FAIL, "网络错误，连接失败，请稍后重试！");
            }

        } else {                                         //服务器无响应
            // Without a body, the throwable's message is reported with STATUS_FAIL; if both the
            // body and the throwable are null, no listener method runs.
            if (t != null) {
                listener.onFailed(StatesConstant.STATUS_FAIL, t.getMessage());
            }
        }
    }

    //网络请求成功
    private <T> void doSuccess(int statusCode, byte[] response, final Class<T> responseClass) {
        // Decodes the bytes with the platform default charset, as the String(byte[]) constructor
        // does.
        final String json = new String(response);

        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);

        String loggerId = jsonObject.getString("logger-id");
        // The reply must contain an integer code field, because a missing value cannot be unboxed
        // to int.
        int code = jsonObject.getInteger("code");
        // Code 0 means success: only the data field is mapped to responseClass, while the full
        // JSON text and the logger id are passed on as strings.
        if (code == 0) {
            Object object = JsonParse.parseJavaObject(jsonObject.getString("data"), responseClass);
            listener.onSuccess(object, json, loggerId);
        } else {

            // The server message gets the first seven characters of the logger id in parentheses,
            // so a non-empty id must be at least seven characters long. For example, msg "busy"
            // with id "a1b2c3d4e5" gives "busy(a1b2c3d)", and a null or empty id gives "busy(0)".
            listener.onFailed(code, jsonObject.getString("msg") + "("+(TextUtils.isEmpty(loggerId)?"0":loggerId.substring(0,7))+")");
        }
    }

    @Override
    public <T> void get(IRequest request, final Class<T> responseClass, final HttpListener httpListener) {
        // Set here as well as in the handler, so the field holds this call's listener even before
        // the reply arrives.
        listener = httpListener;

        // A new params object on every call, so nothing from an earlier request carries over.
        HttpParams params = new HttpParams();
        params.remove("umengudid");
        Map<String, String> mParams2 = request.getParams();
        for (String key : mParams2.keySet()) {
            params.addV1(key, mParams2.get(key));
        }
        // The logger id and the auth token header are added after the request params, on every
        // call.
        params.createLoggerId();
        params.addRequestHeader("Auth-Token", UserHolderUtil.getUserHolder().getAutoAuth());
        ClientHolder.client.get(request.getContext(), request.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] response) {
                listener = httpListener;
                doSuccess(statusCode, response, responseClass);
            }

            @Override
            public void onFailure(int statusCode, byte[] response, Throwable t) {
                listener = httpListener;
                doFail(statusCode, response, t);
            }
        });
    }


    @Override
    public <T> void post(IRequest request, final Class<T> responseClass, final HttpListener httpListener) {
        listener = httpListener;

        HttpParams params = new HttpParams();
        params.remove("umengudid");
        // This is the one step that differs from get: the params are flagged with setPoetry(true)
        // before the request params are copied.
        params.setPoetry(true);
        Map<String, String> mParams2 = request.getParams();
        for (String key : mParams2.keySet()) {
            params.addV1(key, mParams2.get(key));
        }
        params.createLoggerId();
        params.addRequestHeader("Auth-Token", UserHolderUtil.getUserHolder().getAutoAuth());
        ClientHolder.client.post(request.getContext(), request.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] response) {
                listener = httpListener;
                doSuccess(statusCode, response, responseClass);
            }

            @Override
            public void onFailure(int statusCode, byte[] response, Throwable t) {
                listener = httpListener;
                doFail(statusCode, response, t);
            }
        });
    }
}
