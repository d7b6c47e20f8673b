/*
 * Turns urls and bodies into BJNetCall objects, not yet started, all bound to one shared
 * BJNetworkClient. It also cancels started calls by tag through that client's OkHttp dispatcher.
 * Nothing runs until a BJNetCall execute method is called with a tag.
 */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Builds the calls of one BJNetworkClient: GET, POST with a body and optional headers, and file
 * downloads.
 */
public class BJNetRequestManager {

    private final BJNetworkClient mClient;

    public BJNetRequestManager(BJNetworkClient client) {
        mClient = client;
    }

    public BJNetCall newGetCall(String url) {
        return new BJNetCall(mClient, new Request.Builder().url(url).get().build(), null);
    }

    public BJNetCall newPostCall(String url, BJRequestBody body) {
        return newPostCall(url, body, null);
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        // body must not be null: its OkHttp body is taken at once.
        Request.Builder builder = new Request.Builder().url(url).post(body.getRequestBody());
        if (headers != null) {
            // Headers.of builds a fresh header set from the map and replaces any headers the
            // builder held.
            builder.headers(Headers.of(headers));
        }
        return new BJNetCall(mClient, builder.build(), null);
    }

    /**
     * The body of a successful reply is written to the file.
     */
    public BJNetCall newDownloadCall(String url, File file) {
        // The same GET request as newGetCall; only the file passed to BJNetCall makes it a
        // download.
        return new BJNetCall(mClient, new Request.Builder().url(url).get().build(), file);
    }

    /**
     * Cancels the queued and running calls that were started with this tag; a null tag cancels
     * them all.
     */
    public void cancelCalls(Object tag) {
        Dispatcher dispatcher = mClient.getOkHttpClient().dispatcher();
        if (tag == null) {
            dispatcher.cancelAll();
            return;
        }
        // Both queued and running calls are scanned, since a call waiting for a free slot sits
        // only in the queue. Tags are compared by equals, so two equal tag objects cancel each
        // other's calls.
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
