/*
 * Cancels an order with one POST that sends the order id as purchase_id, the same key CourseApi
 * uses for comments tied to a purchase.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 订单相关的接口 */
public class OrderApi {

    /** 取消订单 */
    public static void cancelOrder(String order_id, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.CANCLE_ORDER);
        params.put("purchase_id", order_id);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
