/*
 * Bundles a context, an HttpParams and a response handler for one request, and stamps the
 * User-Agent header on the params when constructed. getUrl reads from the params, so setUrl must
 * have been called on them.
 */
package com.hk.zenvenix.common.network;

import android.content.Context;
import android.text.TextUtils;

public class HttpTask {

    private Context context;
    private HttpParams params;
    private AsyncHttpResponseHandler handler;

    public HttpTask(Context context, HttpParams params, AsyncHttpResponseHandler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
        // Uses the static HttpParams.userAgent when set, otherwise the http.agent system property.
        // The header is written into the params object, and params swapped in later with setParams
        // do not get it.
        if (TextUtils.isEmpty(HttpParams.userAgent)) {
            this.params.addRequestHeader("User-Agent", System.getProperty("http.agent"));
        } else {
            this.params.addRequestHeader("User-Agent", HttpParams.userAgent);
        }
    }

    public Context getContext() {
        return context;
    }

    public HttpParams getParams() {
        return params;
    }

    public AsyncHttpResponseHandler getHandler() {
        return handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    public void setHandler(AsyncHttpResponseHandler handler) {
        this.handler = handler;
    }

    public String getUrl() {
        return params.getUrl();
    }
}
