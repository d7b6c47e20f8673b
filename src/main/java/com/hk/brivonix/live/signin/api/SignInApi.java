/*
 * Builds requests for the sign-in endpoints. Each method fills HttpParams, sends them through
 * Request with the given result type and listener, and wraps the returned call handle in an
 * ApiModel. The handle in requestCall lets a caller cancel the request later, as SignInPresenter
 * does in destroy.
 */
package com.hk.brivonix.live.signin.api;

import android.content.Context;

import com.hk.brivonix.live.signin.model.SignInAddCreditModel;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class SignInApi {
    /**
     * POSTs the add-credit request; the response is parsed into SignInAddCreditModel and delivered
     * to the listener.
     */
    public static ApiModel getLiveAddCredit(Context context, String cellClazzNumber, String lessonNumber, int onlineTime, int credit, ApiListener<SignInAddCreditModel> listener) {
        ApiModel result = new ApiModel();
        HttpParams params = new HttpParams();
        String url = Url.getLiveAddCreditUrl();
        params.addV1("cellClazzNumber", cellClazzNumber);
        params.addV1("lessonNumber", lessonNumber);
        params.addV1("credit", onlineTime);
        params.addV1("continues", credit);
        result.requestCall = Request.post(context, url, params, SignInAddCreditModel.class, listener);
        return result;
    }

    /**
     * GETs the sign-in info for one lesson; the body reaches the listener as a raw fastjson
     * JSONObject rather than a typed model.
     */
    public static ApiModel getLiveSignInfo(Context context, String lessonNumber, ApiListener<JSONObject> listener) {
        ApiModel result = new ApiModel();
        HttpParams params = new HttpParams();
        String url = Url.getLiveSignInfo();
        params.addV1("lessonNumber", lessonNumber);
        result.requestCall = Request.get(context, url, params, JSONObject.class, listener);
        return result;
    }
}
