/*
 * Sends the anonymous-login request and a fire-and-forget GET to a report URL, both through the
 * shared client in ClientHolder. The login path builds an HttpParams that already carries the
 * common device fields and a timestamp. It signs the params against the login URL, adds the
 * location and device fields, then posts them. The response handler parses the body with the
 * shared gson and hands it to the caller's ApiListener as a success only when the result code is
 * 1.
 */
package com.hk.zenvenix.common.network;

import android.content.Context;

import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.BaseResultModel;
import com.hk.zenvenix.common.model.ResultModel;

import java.net.URLDecoder;

public class AuthApi {

    /**
     * auth_token may be null; it is then neither sent nor mixed into the signature. android_id is
     * sent only when non-null, while lng and lat are added as given.
     */
    public static void anonyMouseLoginAuth(final Context context, String auth_token,String lng,String lat,String android_id,final ApiListener listener) {
        final HttpParams params = new HttpParams();
        if(auth_token != null) {
            params.add("auth_token", auth_token);
            // The URL signed here is the same one posted to at the end, and the signature uses the
            // timestamp fixed when params was constructed.
            params.configSignatrue(UrlConstant.getAnonyAuthLoginUrl(), auth_token);
        }else {
            params.configSignatrue(UrlConstant.getAnonyAuthLoginUrl(), null);
        }
        params.add("user_type", "2");
        params.add("lng",lng);
        params.add("lat",lat);
        if(android_id != null){
            params.add("android_id",android_id);
        }

        AsyncHttpResponseHandler handlerAdapter = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String responseString = new String(responseBody);
                BaseResultModel resultModel = (BaseResultModel) ClientHolder.gson.fromJson(context, responseString, ResultModel.class);
                // Code 1 is the only success value; any other code goes to onFailed with the
                // server's message.
                if(resultModel.code==1){
                    listener.onSuccess(resultModel, responseString, null);
                }else{
                    listener.onFailed(resultModel.code, resultModel.message);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                String responseString;
                // A null body means no response arrived, so a fixed network-failure message is
                // reported instead; either way the code passed on is -1.
                if (responseBody == null) {
                    responseString = "连接失败，请检查网络";
                } else {
                    responseString = new String(responseBody);
                }
                listener.onFailed(-1, responseString);
            }
        };

        ClientHolder.client.post(context, UrlConstant.getAnonyAuthLoginUrl(), params, handlerAdapter);
    }

    public static void sourceFiledReport(final Context context,String monitor_source_url) {
        try {
            // The URL arrives percent-encoded and is decoded before use; a decode error or any
            // exception while setting up the request is caught and only printed.
            monitor_source_url = URLDecoder.decode(monitor_source_url,"UTF-8");
            HttpParams params = new HttpParams();
            // Both callbacks are empty, so the response and any failure are ignored.
            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                }
            };
            ClientHolder.client.get(context, monitor_source_url, params, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
