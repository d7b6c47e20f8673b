/*
 * Wraps an okhttp3.Response, plus the Throwable from a failed attempt when there is one; onError
 * builds such a failed result. Most accessors delegate straight to the wrapped response.
 */
package com.valravia.android.zenberix_network.response;

import java.io.IOException;

import okhttp3.Headers;

public class Response<T> implements IResponse<T> {
  private okhttp3.Response response;
  private Throwable throwable;
  private T body;

  public Response(okhttp3.Response response) {
    this.response = response;
  }

  public static <T> Response<T> onError(okhttp3.Response response, Throwable throwable) {
    Response<T> rawResponse = new Response<>(response);
    rawResponse.setThrowable(throwable);
    return rawResponse;
  }

  @Override
  public void setThrowable(Throwable throwable) {
    this.throwable = throwable;
  }

  @Override
  public int code() {
    return response.code();
  }

  @Override
  public boolean isSuccessful() {
    // Checking for null here and in close means an error result built with a null response reports
    // false instead of throwing.
    return response != null && response.isSuccessful();
  }

  @Override
  public okhttp3.Response getRealResponse() {
    return response;
  }

  @Override
  public void close() {
    if (response != null) response.close();
  }

  @Override
  public String message() {
    return response.message();
  }

  @Override
  public Headers headers() {
    return response.headers();
  }

  @Override
  public T getBody() {
    return body;
  }

  @Override
  public String getBodyString() throws IOException {
    // Reads the okhttp body as a string. An okhttp body can only be read once, so a second call
    // can't return the text again.
    return response.body().string();
  }

  public Throwable getThrowable() {
    return throwable;
  }

}
