/*
 * Two signed POST calls to the student backend follow one pattern. Each puts the auth token, plus
 * an article-tips MD5 for sync, into HttpParams, signs them against the endpoint URL and posts
 * through ClientHolder.client. The reply is parsed as a ResultModel: code 1 calls onSuccess, and
 * any other code calls onFailed with the server's code and message. Transport failures report -1
 * with the body text or a fixed network message. getSyncConfig also logs Umeng events when a sync
 * starts, succeeds and fails.
 */
package com.valravia.jinyou.api;

import android.content.Context;

import com.valravia.jinyou.common.StudentUrlConstant;
import com.valravia.jinyou.util.UmengUtil;
import com.hk.zenvenix.common.model.BaseResultModel;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.AsyncHttpResponseHandler;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;

public class StudentAppApi {

    public static void getStudentInfo(final Context context, String authToken, final ApiListener listener) {

        HttpParams params = new HttpParams();
        params.add("auth_token", authToken);

        // The signature uses the same URL the request posts to and is made after every parameter
        // is in place.
        params.configSignatrue(StudentUrlConstant.STUDENT_CENTER_INFO(), authToken);
        ClientHolder.client.post(context, StudentUrlConstant.STUDENT_CENTER_INFO(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String res = new String(responseBody);
                BaseResultModel<Object> info = ClientHolder.gson.fromJson(context, res, ResultModel.class);
                // Only code 1 counts as success, and both the parsed model and the raw JSON text
                // reach the listener.
                if (info.code == 1) {
                    listener.onSuccess(info, res, "");
                } else {
                    listener.onFailed(info.code, info.message);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                String message = "";
                if (responseBody == null) {
                    message = "连接失败，请检查网络";
                } else {
                    message = new String(responseBody);
                }
                listener.onFailed(-1, message);

            }
        });

    }

    public static void getSyncConfig(final Context context, String authToken, String articleTipsMd5, final ApiListener listener) {
        HttpParams params = new HttpParams();
        params.add("auth_token", authToken);
        params.add("article_tips_md5", articleTipsMd5);
        params.configSignatrue(StudentUrlConstant.SYNC_CONFIG(), authToken);
        // The start event is logged before the post, so every attempt is counted even if no
        // callback runs.
        UmengUtil.onEvent(context, "HTTPResponse", "同步发起");
        ClientHolder.client.post(context, StudentUrlConstant.SYNC_CONFIG(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String res = new String(responseBody);
                // This fires on any HTTP success, before the result code is checked, so it is
                // logged even when the server returns a code other than 1.
                UmengUtil.onEvent(context, "HTTPResponse", "同步成功");
                BaseResultModel<Object> info = ClientHolder.gson.fromJson(context, res, ResultModel.class);
                if (info.code == 1) {
                    listener.onSuccess(info, res, "");
                } else {
                    listener.onFailed(info.code, info.message);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                // The listener hears of the failure with code -1, as in getStudentInfo.
                UmengUtil.onEvent(context, "HTTPResponse", "同步失败");
                listener.onFailed(-1, responseBody == null ? "连接失败，请检查网络" : new String(responseBody));

            }
        });

    }
}
