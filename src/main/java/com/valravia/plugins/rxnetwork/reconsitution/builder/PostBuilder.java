/*
 * Builds POST calls by passing the stored url, tag and params to PostRequest, which picks the body
 * encoding.
 */
package com.valravia.plugins.rxnetwork.reconsitution.builder;

import com.valravia.plugins.rxnetwork.reconsitution.request.PostRequest;
import com.valravia.plugins.rxnetwork.reconsitution.request.RequestCall;

public class PostBuilder extends BaseRequestBuilder<PostBuilder> {

    @Override
    public RequestCall build() {
        return new PostRequest(url, tag, requestParams).build();
    }

}
