package com.valravia.android.zenberix_network.response;

import java.io.IOException;

import okhttp3.Headers;

/**
 * Wrapper around an okhttp3 response that can also carry the error that went with it.
 */
public interface IResponse<T> {
    /**
     * Response响应码
     */
    int code();

    /**
     * 如果该接口是成功的，则返回true
     *
     * @return If the code() is >= 200 and < 300, return true.
     */
    boolean isSuccessful();

    /* 获请求原始okhttp3.Response  */
    okhttp3.Response getRealResponse();

    /**
     * Releases the underlying okhttp3 response.
     */
    void close();

    /**
     * 返回服务器给客户的原始消息
     *
     * @see okhttp3.Response#message()
     */
    String message();

    Headers headers();

    T getBody();

    /**
     * Reads the raw body as a string.
     */
    String getBodyString() throws IOException;

    void setThrowable(Throwable t);
}
