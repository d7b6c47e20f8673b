/*
 * Base for requests without a body. createRequestBody wraps a null body, and buildQueryBuilder
 * moves the params into the URL query and applies the headers to a new builder.
 */
package com.valravia.android.zenberix_network.request.base;

import com.valravia.android.zenberix_network.model.OkRequestBody;
import com.valravia.android.zenberix_network.utils.OkUtils;

import java.io.Serializable;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> implements Serializable {

  public NoBodyRequest(String url) {
    super(url);
  }

  @Override
  protected OkRequestBody createRequestBody() {
    return new OkRequestBody(null);
  }

  protected okhttp3.Request.Builder buildQueryBuilder() {
    // url is rebuilt from baseUrl on every call rather than from url itself, so building twice
    // doesn't append the params twice.
    this.url = OkUtils.appendParams(baseUrl, getParams2().getParams());
    //构建请求
    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
    //  添加请求头
    return OkUtils.appendHeaders(builder, headerMap);
  }

}
