/*
 * Builds upload calls through UploadRequest; because it extends the raw base type, its setters
 * return BaseRequestBuilder.
 */
package com.valravia.plugins.rxnetwork.reconsitution.builder;

import com.valravia.plugins.rxnetwork.reconsitution.request.RequestCall;
import com.valravia.plugins.rxnetwork.reconsitution.request.UploadRequest;

public class UploadBuilder extends BaseRequestBuilder{

    @Override
    public RequestCall build() {
        return new UploadRequest(url, tag, requestParams).build();
    }

}
