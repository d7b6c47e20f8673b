/*
 * Base for requests that carry a body. The up* setters record what to send, and createRequestBody
 * turns it into an OkRequestBody when the request is built. A body set by upRequestBody wins;
 * otherwise JSON set by an upJson overload is sent; if neither is set, the params are
 * form-encoded. buildBodyBuilder copies the body length into the header map and applies all
 * headers to a new okhttp builder.
 */
package com.valravia.android.zenberix_network.request.base;

import com.valravia.android.zenberix_network.model.OkParams;
import com.valravia.android.zenberix_network.model.OkRequestBody;
import com.valravia.android.zenberix_network.utils.Convert;
import com.valravia.android.zenberix_network.utils.OkUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> implements Serializable, IRequest<R> {

  private transient MediaType mediaType;
  private String content;
  private OkRequestBody requestBody;

  protected BodyRequest(String url) {
    super(url);
  }

  @Override
  protected OkRequestBody createRequestBody() {
    if (requestBody != null) return requestBody;
    // The media types are compared by reference, so only the JSON type stored by the upJson
    // overloads matches. mediaType is transient, so after Java deserialization it is null and the
    // request falls through to form encoding.
    if (mediaType == OkParams.MEDIA_TYPE_JSON) {
      return OkRequestBody.createWithJson(content);
    }
    else {
      return OkRequestBody.createWithFormEncode(getParams2().getParams());
    }
  }

  protected okhttp3.Request.Builder buildBodyBuilder(RequestBody body) {
    //构建请求
    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
    try {
      // The length goes into headerMap rather than onto the builder, so appendHeaders adds it with
      // the other headers. If contentLength throws an IOException, the header is simply not set.
      headers("Content-Length", String.valueOf(body.contentLength()));
    } catch (IOException e) {
      e.printStackTrace();
    }
    //  添加请求头
    return OkUtils.appendHeaders(builder, headerMap);
  }

  @Override
  public R upRequestBody(OkRequestBody requestBody) {
    this.requestBody = requestBody;
    return (R) this;
  }

  @Override
  public R upJson(HashMap<String, String> params) {
    // Convert.toJson turns the map into a JSON string. Every upJson overload ends in the private
    // setter, so the last call wins.
    upJson(Convert.toJson(params), OkParams.MEDIA_TYPE_JSON);
    return (R) this;
  }

  @Override
  public R upJson(JSONArray jsonArray) {
    upJson(jsonArray.toString(), OkParams.MEDIA_TYPE_JSON);
    return (R) this;
  }

  @Override
  public R upJson(JSONObject jsonObject) {
    upJson(jsonObject.toString(), OkParams.MEDIA_TYPE_JSON);
    return (R) this;
  }

  @Override
  public R upJson(String json) {
    upJson(json, OkParams.MEDIA_TYPE_JSON);
    return (R) this;
  }

  private void upJson(String json, MediaType mediaType) {
    this.content = json;
    this.mediaType = mediaType;
  }

  @Override
  public R isMultipart(boolean isMultipart) {
    return (R) this;
  }

  @Override
  public R isSpliceUrl(boolean isSpliceUrl) {
    return (R) this;
  }

  @Override
  public R upBytes(byte[] bs) {
    return (R) this;
  }

  @Override
  public R upBytes(byte[] bs, MediaType mediaType) {
    return (R) this;
  }

  @Override
  public R upString(String string) {
    return (R) this;
  }

}
