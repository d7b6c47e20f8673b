/*
 * Callbacks around a list request: before loading, with its HttpParams and an int type; then
 * success, with the result, status and message; or failure, with a code and message.
 */
package com.hk.zenvenix.common.list;

import com.hk.zenvenix.common.network.HttpParams;

public interface OnRequestListener<T extends ListData> {
    void onLoadBefore(HttpParams httpParams, int type);

    void onSuccess(T result, String status, String message);

    void onFailed(int errorCode, String errorMsg);
}
