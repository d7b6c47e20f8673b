/*
 * Static entry point that turns a URL, parameters and a callback into a running asynchronous
 * OkHttp request, and holds a lazily created shared OkHttpClient. get, post and upload each build
 * a RequestCall through the matching builder, start it at once and return it so the caller can
 * cancel it. post switches to upload when file parameters are present. download skips the builders
 * and hands the item to DownloadRequest. execute enqueues a RequestCall's Call and turns OkHttp
 * outcomes into CallBack events.
 */
package com.valravia.plugins.rxnetwork.reconsitution;

import com.valravia.plugins.rxnetwork.interfac.DownloadItem;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.reconsitution.builder.GetBuilder;
import com.valravia.plugins.rxnetwork.reconsitution.builder.PostBuilder;
import com.valravia.plugins.rxnetwork.reconsitution.builder.UploadBuilder;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.DownloadCallBack;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;
import com.valravia.plugins.rxnetwork.reconsitution.request.DownloadRequest;
import com.valravia.plugins.rxnetwork.reconsitution.request.RequestCall;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttp {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    /**
     * URL parameters end up in the query string, because GetBuilder appends them before the
     * request is created.
     */
    public static IRequest get(String url, RequestParams requestParams, CallBack callBack) {
        RequestCall requestCall = get().url(url).params(requestParams).build();
        requestCall.execute(callBack);
        return requestCall;
    }

    public static IRequest post(String url, RequestParams requestParams, CallBack callBack) {
        // Any non-empty file map makes this an upload, and callBack is then cast to
        // ProgressCallBack; a plain CallBack at that point throws ClassCastException.
        if (requestParams != null && (requestParams.getFileParams() != null && requestParams.getFileParams().size() > 0)) {
            return upload(url, requestParams, (ProgressCallBack) callBack);
        } else {
            RequestCall requestCall = post().url(url).params(requestParams).build();
            requestCall.execute(callBack);
            return requestCall;
        }
    }

    public static UploadBuilder upload() {
        return new UploadBuilder();
    }

    public static IRequest upload(String url, RequestParams requestParams, ProgressCallBack progressCallBack) {
        RequestCall requestCall = upload().url(url).params(requestParams).build();
        requestCall.execute(progressCallBack);
        return requestCall;
    }

    /**
     * The returned Call is already enqueued; cancelling it stops the transfer.
     */
    public static Call download(DownloadItem downloadItem, DownloadCallBack downloadCallBack) {
        DownloadRequest downloadRequest = new DownloadRequest(downloadItem, downloadCallBack);
        return downloadRequest.download();
    }


    /**
     * volatile lets the double-checked locking in initClient publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttp mInstance;
    private OkHttpClient mOkHttpClient;

    public static OkHttp getInstance() {
        return initClient(null);
    }


    /**
     * Public, so callers can also create separate instances outside the singleton; a null client
     * becomes a default OkHttpClient.
     */
    public OkHttp(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }

    }

    /**
     * Only the first call's client is used; once the instance exists, later arguments are ignored,
     * and getInstance then returns that same instance.
     */
    public static OkHttp initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttp.class) {
                if (mInstance == null) {
                    mInstance = new OkHttp(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    public void execute(RequestCall requestCall, final CallBack callBack) {
        // Both callbacks run on OkHttp's dispatcher thread, not on the caller's thread.
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    // Transport failures always report error code -1 with the exception's message.
                    callBack.onError(-1, e.getMessage(), call, e);
                }
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                }
                if (e instanceof ConnectException) {
                    //判断连接异常
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is reported as an error, and the
                    // body is still closed in finally.
                    if (call.isCanceled()) {
                        if (callBack != null) {
                            callBack.onError(-1, "cancel", call, new Exception("cancel"));
                        }
                        return;
                    }
                    if (callBack != null) {
                        callBack.onSuccess(response, call, response.body().string());
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onError(-1, e.getMessage(), call, e);
                    }
                } finally {
                    // The body is closed on every path, including the early return for a cancelled
                    // call.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }


}
