/*
 * Builds GET calls, adding the URL parameters to the query string before handing url, tag and
 * params to GetRequest.
 */
package com.valravia.plugins.rxnetwork.reconsitution.builder;

import android.net.Uri;

import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.reconsitution.request.GetRequest;
import com.valravia.plugins.rxnetwork.reconsitution.request.RequestCall;

public class GetBuilder extends BaseRequestBuilder<GetBuilder> {


    protected String appendUrlParams(String url, RequestParams params) {
        if (url != null && params != null && params.getUrlParams() != null && !params.getUrlParams().isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.getUrlParams().keySet()) {
                builder.appendQueryParameter(key, params.getUrlParams().get(key));
            }
            url = builder.build().toString();
        }
        return url;

    }

    @Override
    public RequestCall build() {
        if (requestParams != null && requestParams.getUrlParams() != null && !requestParams.getUrlParams().isEmpty()) {
            // The result overwrites the stored url field.
            url = appendUrlParams(url, requestParams);
        }
        return new GetRequest(url, tag, requestParams).build();
    }

}
