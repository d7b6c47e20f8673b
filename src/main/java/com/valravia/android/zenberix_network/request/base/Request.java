/*
 * Holds the state that every request type shares: URL, headers, params, converter, client and tag,
 * each set through chainable methods that return R. The constructor seeds headers and params from
 * OkCore's language, user agent and common values, and takes OkCore's client. adpt lazily creates
 * one Call per request. getRealCall asks the subclass for a body with createRequestBody and then
 * for the okhttp Request with buildRequest, and passes the result to the client.
 */
package com.valravia.android.zenberix_network.request.base;

import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.call.Call;
import com.valravia.android.zenberix_network.call.ICall;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.IConvert;
import com.valravia.android.zenberix_network.model.OkHeaders;
import com.valravia.android.zenberix_network.model.OkMethod;
import com.valravia.android.zenberix_network.model.OkParams;
import com.valravia.android.zenberix_network.model.OkRequestBody;
import com.valravia.android.zenberix_network.response.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> implements Serializable {

  protected String url;
  protected String baseUrl;
  /**
   * The transient fields are null after Java deserialization, because field initializers don't run
   * during it.
   */
  protected transient Object tag;
  protected IConvert<T> convert;
  protected transient OkHeaders headerMap = new OkHeaders();
  protected transient OkParams params = new OkParams();
  private OkHttpClient okHttpClient;
  protected transient okhttp3.Request rawRequest;
  private ICall<T> call;

  Request(String url) {
    this.url = url;
    // baseUrl keeps the URL as given, because NoBodyRequest overwrites url with the query
    // appended.
    this.baseUrl = url;

    OkCore okCore = OkCore.getInstance();

    String language = OkHeaders.getAcceptLanguage();
    // Empty values are skipped, so no blank header is sent.
    if (!language.isEmpty()) headers("Accept-Language", language);

    String userAgent = OkHeaders.getUserAgent();
    if (!userAgent.isEmpty()) headers("User-Agent", userAgent);

    if (okCore.getCommonParams() != null) {
      param(okCore.getCommonParams());
    }
    if (okCore.getCommonHeaders() != null) {
      headers(okCore.getCommonHeaders());
    }
    okHttpClient = okCore.getClient();

  }

  /**
   * 检查，创造call
   */
  public ICall<T> adpt() {
    // Because the call is cached, the synchronous and asynchronous execute paths on one request
    // share a single Call.
    if (call == null) {
      this.call = new Call<>(this);
    }
    return call;
  }

  protected OkParams getParams2() {
    return this.params;
  }

  public R client(OkHttpClient client) {
    this.okHttpClient = client;
    return (R) this;
  }

  public R converter(IConvert<T> convert) {
    this.convert = convert;
    return (R) this;
  }

/* 同步请求 */

  public Response<T> execute() {
    ICall<T> adpt = adpt();
    adpt.prepareCall();
    return adpt.execute();
  }

/* 异步请求*/

  public abstract Disposable execute(final OkResSubscribe<T> subscribe);

  public abstract Observable<T> executeNoSubscribe();

  public abstract OkMethod getMethod();

  protected abstract okhttp3.Request buildRequest(RequestBody body);

  protected abstract OkRequestBody createRequestBody();

  public IConvert<T> getConvert() {
    return convert;
  }

  public okhttp3.Call getRealCall() {
    // The okhttp request is built here, when the call is made, so headers and params set after
    // construction are included. rawRequest keeps the most recently built request.
    rawRequest = buildRequest(createRequestBody().getRequestBody());
    return okHttpClient.newCall(rawRequest);
  }

  public R headers(String key, String value) {
    headerMap.put(key, value);
    return (R) this;
  }

  public R headers(OkHeaders headers) {
    headerMap.put(headers);
    return (R) this;
  }

  public R param(String key, String value) {
    params.put(key, value);
    return (R) this;
  }

  public R param(HashMap<String, String> params) {
    this.params.put(params);
    return (R) this;
  }

  public R param(java.util.Map<String, ?> params) {
    for (java.util.Map.Entry<String, ?> entry : params.entrySet()) {
      // Null values are skipped. Other values are converted with String.valueOf, so an Integer 5
      // is stored as "5".
      if (entry.getValue() != null) this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    return (R) this;
  }

  public R tag(Object tag) {
    this.tag = tag;
    return (R) this;
  }
}
