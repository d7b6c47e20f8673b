/*
 * Builds two GET requests for the order flow, each returning an ApiModel whose requestCall holds
 * the call made by Request.get. fetchPurchaseId sends the order number and class type and parses
 * the reply into a fastjson JSONObject. fetchRecommendCourse sends the order number plus fixed dsp
 * and terminal values and parses the reply into PaySuccessRecommendCourseResult.
 */
package com.hk.brivonix.pay.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.pay.common.PayUrlConstant;
import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class OrderPayApi {



    /**
     * The result is delivered to apiListener; the returned model only keeps a handle on the
     * request call.
     */
    public static ApiModel fetchPurchaseId(Context context, String orderNumber, int clazzType, ApiListener<JSONObject> apiListener) {
        ApiModel model = new ApiModel();

        HttpParams params = new HttpParams();
        params.addV1("orderNumber", orderNumber);
        params.addV1("clazzType", clazzType);

        model.requestCall = Request.get(context, PayUrlConstant.getOrderPurchaseId(), params, JSONObject.class,apiListener);
        return model;
    }
    public static ApiModel fetchRecommendCourse(Context context, String orderNumber, ApiListener<PaySuccessRecommendCourseResult> apiListener) {
        ApiModel model = new ApiModel();

        HttpParams params = new HttpParams();
        // These two fixed values, "app" and "android", are sent with every recommendation request
        // alongside the order number.
        params.addV1("dsp", "app");
        params.addV1("terminal", "android");
        params.addV1("orderNumber", orderNumber);

        model.requestCall = Request.get(context, PayUrlConstant.getOrderRecommendCourse(), params, PaySuccessRecommendCourseResult.class,apiListener);
        return model;
    }


}
