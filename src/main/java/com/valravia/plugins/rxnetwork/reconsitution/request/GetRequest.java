/*
 * GET form of BaseRequest: it creates no body, and buildRequest ignores its argument and marks the
 * prepared builder, which already holds url, tag and headers, as GET.
 */
package com.valravia.plugins.rxnetwork.reconsitution.request;

import com.valravia.plugins.rxnetwork.interfac.RequestParams;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest {

    public GetRequest(String url, Object tag, RequestParams requestParams) {
        super(url, tag, requestParams);
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return requestBuilder.get().build();
    }

}
