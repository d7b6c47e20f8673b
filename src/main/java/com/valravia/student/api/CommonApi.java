/*
 * Issues two parameterless GET requests, one for home page data and one for update information,
 * through the ServiceApi singleton, which reports each result to the supplied listener.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

public class CommonApi {

    /** 获取首页接口 */
    public static void getHomePage(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.HOMEPAGE_URL);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void getUpdate(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // Takes nothing but the listener, so the request carries no fields of its own.
        params.setUrl(UrlContainer.GET_UPDATE);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
