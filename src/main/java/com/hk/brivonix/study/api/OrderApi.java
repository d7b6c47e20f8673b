/*
 * Fetches one order's detail by its order number with a GET. The raw JSONObject goes to the
 * listener, and the returned ApiModel holds the request.
 */
package com.hk.brivonix.study.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class OrderApi {
    public static ApiModel fetchOrderDetail(Context context, String orderNumber, ApiListener<JSONObject> apiListener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("orderNumber", orderNumber);

        IRequest requestCall = Request.get(context, StudyUrlConstant.getOrderDetailUrl(), params, JSONObject.class, apiListener);
        apiModel.requestCall = requestCall;
        return apiModel;
    }
}
