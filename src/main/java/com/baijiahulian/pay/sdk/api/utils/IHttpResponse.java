/*
 * Result is the type the answer is parsed into. The same param arrives in both onSuccess and
 * onFailed, and onProgress reports now out of total.
 */
package com.baijiahulian.pay.sdk.api.utils;

import androidx.annotation.NonNull;

/**
 * Callback of one pay SDK request; ApiUtilsV2 calls it on the main thread. param is the protocol
 * value the request was sent with.
 */
public interface IHttpResponse<Result> {

    void onSuccess(@NonNull Result result, int param);

    void onFailed(@NonNull HttpResponseError error, int param);

    void onProgress(int now, int total);
}
