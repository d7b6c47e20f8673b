/*
 * Receives either a failure code and message or a parsed result with its raw JSON.
 */
package com.hk.zenvenix.offline.helper.network;

public interface ApiListener<T> {

    void onFailed(int code, String msg);

    void onSuccess(T bean, String json, String callId);
}
