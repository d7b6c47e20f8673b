/*
 * Holds two GET lookups, one for a class found by its number and one for the user's purchases;
 * each returns an ApiModel carrying the request's logger id and call.
 */
package com.hk.brivonix.question.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

/**
 * Both responses are read as a raw JSONObject.
 */
public class OrderApi {

    public static ApiModel getFollowClazzInfo(Context context, String number, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        HttpParams params = new HttpParams();
        // The caller's number is sent under the key clazzNumber.
        params.addV1("clazzNumber", number);
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getChapterListUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }

    public static ApiModel getMyBuy(Context context, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();

        // The params stay empty; they are still created so a logger id can be read for the
        // returned model.
        HttpParams params = new HttpParams();
        apiModel.loggerId = params.getLoggerId();
        apiModel.requestCall = Request.get(context, QuestionUrlConstant.getQuestionsMyBuyUrl(), params, JSONObject.class, apiListener);

        return apiModel;
    }

}
