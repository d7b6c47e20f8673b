/*
 * One shared OkHttpClient sends every post, so its connection pool and threads are reused across
 * calls. The callback hears onLoadingBefore first, on the caller's thread, then exactly one of
 * onFailure, onSuccess or onError.
 */
package com.valravia.xg.push.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous OkHttp posts for the push module; the callback, which may be null, hears the
 * outcome on OkHttp's worker thread.
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The field is volatile so that double-checked locking publishes a fully built instance. The
     * second null check inside the lock stops two threads from both creating one.
     */
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Posts the json text as the body; a 2xx reply goes to onSuccess, any other reply to onError.
     */
    public void postRequestWithJson(String url, String json, final NetworkCallBack callBack) {
        // The body is sent as UTF-8 JSON.
        final Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        if (callBack != null) {
            callBack.onLoadingBefore(request);
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onFailure(request, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    // isSuccessful means a status from 200 to 299; for example, a 404 goes to
                    // onError.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onError(response);
                    }
                } finally {
                    // The response is closed once the callback returns, even when no callback was
                    // given. onSuccess and onError must read the body before they return, and
                    // cannot keep the Response to read later.
                    response.close();
                }
            }
        });
    }
}
