/*
 * Builds requests for linking and unlinking third-party social accounts and for reading the
 * current bindings. Each static method fills a fresh RequestParams with an HTTP method, a URL from
 * UrlContainer and any form fields. It then hands the params to the ServiceApi singleton, which
 * reports the outcome to the given listener. Binding and unbinding both name the account kind
 * through the socialite_type field.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 绑定的接口 */
public class BindApi {

    public static void getBindedInfo(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.POST_BINDED_INFO);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * Posts openId, accessToken and socialiteType unchanged under the keys open_id, access_token
     * and socialite_type.
     */
    public static void bindSns(HttpListener listener, String openId, String accessToken, String socialiteType) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.POST_BIND_SNS);
        params.put("open_id", openId);
        params.put("access_token", accessToken);
        params.put("socialite_type", socialiteType);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void unBindSns(HttpListener listener, String socialiteType) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.setUrl(UrlContainer.POST_UNBIND);
        // Only the type is sent, so one call covers the binding of that social type as a whole.
        params.put("socialite_type", socialiteType);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
