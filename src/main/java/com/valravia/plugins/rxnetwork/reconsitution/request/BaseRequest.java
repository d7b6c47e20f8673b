/*
 * Shared request setup. The constructor fills an OkHttp Request.Builder with url, tag and headers,
 * and build wraps this object in a RequestCall. generateRequest is the step subclasses complete:
 * createBody supplies the body, wrapBody may wrap it using the callback, and buildRequest sets the
 * HTTP method. initBuilder runs inside the constructor, so subclass fields are not yet assigned
 * when an overridden addHeaders executes.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {

    protected String url;
    protected Object tag;
    /**
     * One builder per request, so url, tag and headers are set once and reused by buildRequest.
     */
    protected Request.Builder requestBuilder = new Request.Builder();
    protected RequestParams requestParams;

    protected BaseRequest(String url, Object tag, RequestParams requestParams) {
        this.url = url;
        this.tag = tag;
        this.requestParams = requestParams;
        initBuilder();
    }

    private void initBuilder() {
        try {
            requestBuilder.url(url);
        }catch (Exception e){
            if (e instanceof IllegalArgumentException){
                requestBuilder.url("https://"+url);
            }
            e.printStackTrace();
        }
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        addHeaders();
    }

    /**
     * Headers with empty or null values are skipped. The builder's headers are replaced only when
     * the map has entries.
     */
    protected void addHeaders() {
        Headers.Builder builders = new Headers.Builder();
        if (requestParams != null && requestParams.getRequestHeaders() != null && !requestParams.getRequestHeaders().isEmpty()) {
            for (String key : requestParams.getRequestHeaders().keySet()) {
                if (!TextUtils.isEmpty(requestParams.getRequestHeaders().get(key))) {
                    builders.add(key, requestParams.getRequestHeaders().get(key));
                }
            }
            requestBuilder.headers(builders.build());
        }
    }


    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(CallBack callBack) {
        RequestBody requestBody = wrapBody(createBody(), callBack);
        return buildRequest(requestBody);
    }

    protected abstract RequestBody createBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * Returns the body unchanged by default; the callback is passed in so that overrides can wrap
     * the body with it.
     */
    protected RequestBody wrapBody(RequestBody body, CallBack callBack) {
        return body;
    }

}
