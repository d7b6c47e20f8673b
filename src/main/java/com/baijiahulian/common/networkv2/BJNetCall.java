/*
 * Wraps one OkHttp request built by BJNetRequestManager. Every execute method makes a new OkHttp
 * call from the stored request with the caller's tag, keeps it in mCall for cancel and isCanceled,
 * then runs it. Replies are wrapped in BJResponse and closed once the callback returns, or, for
 * executeSync, once the body is read. The upload variant wraps the request body to count bytes
 * sent, then reuses the plain async path. The download variant streams the reply body into
 * mDownloadFile.
 */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One request, run once either on the calling thread (executeSync) or on OkHttp's threads
 * (executeAsync, whose callbacks run there too). The tag lets BJNetRequestManager.cancelCalls
 * find the call.
 */
public class BJNetCall {

    private final BJNetworkClient mClient;
    /**
     * Not final: the upload progress variant replaces it with a copy whose body counts bytes,
     * before the call is made.
     */
    private Request mRequest;
    /**
     * Null for GET and POST calls; only newDownloadCall sets it.
     */
    private final File mDownloadFile;
    /**
     * Null until an execute method runs; each execute replaces it with a new call.
     */
    private Call mCall;

    BJNetCall(BJNetworkClient client, Request request, File downloadFile) {
        mClient = client;
        mRequest = request;
        mDownloadFile = downloadFile;
    }

    /**
     * The OkHttp call, once the request has been started; callbacks are handed the same call.
     */
    public Call getCall() {
        return mCall;
    }

    /** Cancels the request once started; its callback then hears a failure. */
    public void cancel() {
        // Before any execute there is no call, so cancel does nothing and a later execute still
        // runs.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Reports false before any execute, since no call exists yet.
     */
    public boolean isCanceled() {
        return mCall != null && mCall.isCanceled();
    }

    private Call newCall(Object tag) {
        // newBuilder copies the stored request and adds the tag, which cancelCalls later compares
        // by equals.
        mCall = mClient.getOkHttpClient().newCall(mRequest.newBuilder().tag(tag).build());
        return mCall;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        Response response = newCall(tag).execute();
        try {
            BJResponse bjResponse = new BJResponse(response);
            // The body is read into the BJResponse here because the finally below closes the
            // reply. A caller reading it later gets the cached text.
            bjResponse.getResponseString();
            return bjResponse;
        } finally {
            response.close();
        }
    }

    public void executeAsync(Object tag, final BJNetCallbackV2 callback) {
        newCall(tag).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IO errors, timeouts and cancels arrive here, wrapped with code -1.
                if (callback != null) {
                    callback.onFailure(call, new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // With a null callback the call still runs, and its reply is closed unread.
                    if (callback != null) {
                        callback.onResponse(call, new BJResponse(response));
                    }
                } finally {
                    // The reply is closed as soon as onResponse returns, so the callback must read
                    // the body, for example through getResponseString, before it returns.
                    response.close();
                }
            }
        });
    }

    /** Like executeAsync(tag, BJNetCallbackV2), for callbacks of the older form. */
    public void executeAsync(Object tag, final BJNetCallback callback) {
        // Adapts the older callback to BJNetCallbackV2 by dropping the Call argument.
        executeAsync(tag, new BJNetCallbackV2() {
            @Override
            public void onFailure(Call call, HttpException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, BJResponse response) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * For a download call: writes the body of a 2xx reply to the file, telling the progress as it
     * goes; any other reply or an IO error is a failure.
     */
    /**
     * Like executeAsync(tag, BJNetCallbackV2), and tells the callback how much of the request
     * body has been sent.
     */
    public void executeAsync(Object tag, final BJProgressCallback callback) {
        // Only a request with a body is wrapped. For a GET, no progress is reported and the call
        // runs as usual.
        final RequestBody body = mRequest.body();
        if (body != null) {
            // Keeps the method and swaps in a wrapper body that takes its type and length from the
            // original.
            mRequest = mRequest.newBuilder().method(mRequest.method(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // The original body's length, or -1 when OkHttp does not know it; onProgress
                    // receives it as is.
                    final long total = contentLength();
                    // Each write through the ForwardingSink adds its byteCount to the running sum
                    // and reports it. A 3000-byte body written as chunks of 2048 and 952 reports
                    // 2048 of 3000, then 3000 of 3000.
                    BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                        long written;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            callback.onProgress(written, total);
                        }
                    });
                    body.writeTo(counting);
                    // The flush pushes bytes still held in the counting buffer into sink, so the
                    // last progress call happens before writeTo returns.
                    counting.flush();
                }
            }).build();
        }
        // The cast selects the BJNetCallbackV2 overload; without it, this call would resolve to
        // this same method and recurse.
        executeAsync(tag, (BJNetCallbackV2) callback);
    }

    /**
     * Needs a call made by newDownloadCall: mDownloadFile is the target and is overwritten from
     * its start.
     */
    public void executeAsync(Object tag, final BJDownloadCallback callback) {
        newCall(tag).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BJResponse bjResponse = new BJResponse(response);
                try {
                    // A non-2xx reply fails with its HTTP code and message, and nothing is written
                    // to the file.
                    if (!response.isSuccessful()) {
                        callback.onFailure(new HttpException(bjResponse));
                        return;
                    }
                    // -1 when the server sends no length; onProgress receives it as is.
                    long total = response.body().contentLength();
                    long written = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(mDownloadFile);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Progress is reported after every chunk, so a 20000-byte body read in
                        // full 8192-byte chunks reports 8192, 16384, then 20000.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            written += n;
                            callback.onProgress(written, total);
                        }
                    } finally {
                        // Closed in finally so a failed read still releases the file; the bytes
                        // written so far stay in it.
                        out.close();
                    }
                    // Called only after the whole body is in the file and the stream is closed.
                    callback.onDownloadFinish(bjResponse, mDownloadFile);
                } catch (IOException e) {
                    callback.onFailure(new HttpException(e));
                } finally {
                    // The reply is closed on every path, failures included, which releases its
                    // connection back to OkHttp.
                    response.close();
                }
            }
        });
    }
}
