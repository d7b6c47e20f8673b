/*
 * Handle to an OkHttp call, used to cancel it; with no call attached, isCanceled reports true.
 */
package com.common.lib.http;

import com.squareup.okhttp.Call;

public class HttpCall {
    protected Call call;

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        if (call != null) {
            return call.isCanceled();
        }
        return true;
    }
}
