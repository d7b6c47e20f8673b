/*
 * Sends the device's push registration to the server. setPushInfo puts the token, push ids,
 * channel, phone model and development status into HttpParams, signs them against the endpoint
 * URL, and posts them through the shared client. The reply is parsed as a ResultModel: code 1
 * hands the model and raw JSON to the listener, and any other code passes on the server's code and
 * message. Transport failures report -1.
 */
package com.valravia.jinyou.api;

import android.content.Context;
import android.os.Build;

import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.BaseResultModel;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.AsyncHttpResponseHandler;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;

public class PushApi {

    private static final String SET_PUSH_INFO="user/setPushInfo";
    /**
     * Rebuilds the full endpoint on each call by appending the relative path to
     * UrlConstant.BASE_URL.
     */
    public static String SET_PUSH_INFO() {
        return UrlConstant.BASE_URL + SET_PUSH_INFO;
    }

    /**
     *上传推送标识
     * @param push_uid 推送Uid
     * @param push_cid 推送Cid
     * @param push_channel 推送渠道
     */
    public static void setPushInfo(final Context context, String auth_token, String push_uid, String push_cid, String push_channel,String developStatus, final ApiListener listener) {

        HttpParams params = new HttpParams();
        params.add("auth_token", auth_token);
        params.add("push_uid", push_uid);
        params.add("push_cid", push_cid);
        params.add("push_channel", push_channel);
        // Manufacturer and model are joined by an underscore, so a manufacturer A with model B
        // gives A_B.
        params.add("phone_model", Build.MANUFACTURER+"_"+Build.MODEL);
        params.add("develop_status",developStatus);
        // Runs after every parameter is added and uses the same URL the post targets.
        params.configSignatrue(SET_PUSH_INFO(), auth_token);
        ClientHolder.client.post(context, SET_PUSH_INFO(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String res = new String(responseBody);
                BaseResultModel<Object> info = ClientHolder.gson.fromJson(context, res, ResultModel.class);
                if (info.code == 1) {
                    listener.onSuccess(info, res, "");
                } else {
                    listener.onFailed(info.code, info.message);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                String message = "";
                // With no body the listener gets a fixed network-error message; otherwise the body
                // text itself becomes the message.
                if (responseBody == null) {
                    message = "连接失败，请检查网络";
                } else {
                    message = new String(responseBody);
                }
                listener.onFailed(-1, message);

            }
        });
    }
}
