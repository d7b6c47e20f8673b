/*
 * Sends scanned code data to the server in three GET requests. getParse passes the raw content
 * string, while getScanVideo and getScanQuestion fetch a video or a question by id.
 */
package com.valravia.student.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

/** 二类码接口 */
public class QrcodeApi {

    public static void getParse(String content, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_PARSE);
        params.put("content", content);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void getScanVideo(String id, String isNew, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_SCAN_VIDEO);
        params.put("id", id);
        // isNew is a string passed straight through as is_new, so the caller decides its textual
        // form.
        params.put("is_new", isNew);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    public static void getScanQuestion(String id, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.setUrl(UrlContainer.GET_SCAN_QUESTION);
        // Sends only the id, with no is_new flag, unlike getScanVideo.
        params.put("id", id);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }
}
