/*
 * Callback base with an empty onProgress, so subclasses implement only the result methods.
 */
package com.baijiahulian.pay.sdk.api.utils;

public abstract class AbsHttpResponse<Result> implements IHttpResponse<Result> {
    @Override
    public void onProgress(int now, int total) {
    }
}
