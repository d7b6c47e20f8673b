/*
 * Reports push notification activity to the server. statisticPush posts an event with its channel
 * and callback code. setPushInfo registers the device's push ids together with a
 * manufacturer_model string built from android.os.Build. Both go through the ServiceApi singleton.
 */
package com.valravia.student.api;

import android.os.Build;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

public class PushApi {
    // push统计
    public static void statisticPush(String type, String push_channel, String cc) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.PUSH_CALLBACK_STATISTIC);
        params.put("event", type);
        params.put("callback_code", cc);
        params.put("push_channel", push_channel);
        // Both callbacks are empty, so success and failure are ignored, and the method returns
        // nothing that would let the caller learn the outcome.
        ServiceApi.getInstance().doHttpRequest(params,new HttpListener() {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params) {

            }

            @Override
            public void onFailure(int errorNo, String strMsg, RequestParams params) {

            }

        });
    }

    public static void setPushInfo(String push_uid, String push_cid, String push_channel, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("push_uid", push_uid);
        params.put("push_cid", push_cid);
        params.put("push_channel", push_channel);
        // Joins manufacturer and model with an underscore; for example, manufacturer Foo and model
        // A1 give Foo_A1.
        params.put("phone_model", Build.MANUFACTURER + "_" + Build.MODEL);
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.SEND_PUSH_INFO);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
