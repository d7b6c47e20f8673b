/*
 * Callbacks for a finished request: data, raw JSON and logger id, or an error.
 */
package com.hk.brivonix.poetry.http.listener;

public interface HttpListener<T> {
    void onSuccess(T responseData, String jsonString, String loggerId);

    void onFailed(int errorCode, String errorInfo);
}
