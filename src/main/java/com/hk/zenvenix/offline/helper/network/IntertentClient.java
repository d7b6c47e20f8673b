/*
 * Wraps one shared OkHttp client and sends GET or JSON POST calls asynchronously, handing the
 * outcome to an ApiListener on the main thread. doGet and doPost build a request from an
 * HttpParams and enqueue it. Every network error, cancellation or body-read error goes to
 * convertFail, and every body that is read goes to convertSuccess. convertSuccess expects a JSON
 * envelope with code, msg, loggerId and data, and turns code 0 into onSuccess with data parsed to
 * the requested class; any other code becomes onFailed. getInstance creates the single instance
 * lazily.
 */
package com.hk.zenvenix.offline.helper.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.offline.common.OfflineManager;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.offline.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IntertentClient {
    public static IntertentClient intertentClient;
    public OkHttpClient client;

    /**
     * Every connect, read and write step times out after 60 seconds.
     */
    IntertentClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);


        // At most 10 threads; further calls wait in an unbounded queue, so none is dropped.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                10, // 要保留在池中的线程数
                10, // 池中允许的最大线程数
                3, // 当线程数大于核心线程时，此为终止前多余的空闲线程等待新任务的最长时间
                TimeUnit.SECONDS, // keepAliveTime 参数的时间单位
                new LinkedBlockingQueue<Runnable>(), // 执行前用于保持任务的队列
                new ThreadPoolExecutor.DiscardOldestPolicy()); // 一个拒绝策略，用于不能执行的任务
        // Lets even the 10 core threads end after 3 idle seconds, so an idle client holds no
        // threads; new threads start as calls arrive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // OkHttp's Dispatcher still applies its own limits on running calls before handing work to
        // this executor.
        Dispatcher dispatcher = new Dispatcher(threadPoolExecutor);
        httpBuilder.dispatcher(dispatcher);
        client = httpBuilder.build();
    }

    /**
     * The given code is kept. When the device reports no connection, the message is replaced by a
     * fixed disconnected-network text, whatever the real error was.
     */
    private void convertFail(int code, String msg, final ApiListener listener) {
        if (!NetworkStatusUtil.isConnected(OfflineManager.getInstance().getmContext())) {
            msg = "网络连接似乎已断开";
        }
        final String failMessage = msg;
        // OkHttp callbacks run on executor threads, so off the main thread the call is posted to
        // the main looper; on the main thread it is delivered at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code, failMessage);
                }
            });
        } else {
            listener.onFailed(code, failMessage);
        }
    }

    /**
     * A parse error, a missing "code" (unboxing null) or a short loggerId is caught, logged and
     * reported to the listener as a failure with code -1.
     */
    private <T> void convertSuccess(Response response, String json, final ApiListener listener, final Class<T> clazz) {
        // Always posted, even from the main thread, so listener callbacks arrive on the main
        // thread after the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JsonParse.parseObject(json);
                    int code = jsonObject.getInteger("code");
                    String callId = jsonObject.getString("loggerId");
                    // For {"code":0,"data":{...}} only the data member is converted to clazz,
                    // while the whole json string is still passed to onSuccess as raw text.
                    if (code == 0) {
                        //成功返回
                        String data = jsonObject.getString("data");
                        Object cls = JsonParse.parseJavaObject(data, clazz);
                        if (listener != null) {
                            listener.onSuccess(cls, json, callId);
                        }
                    } else {
                        //服务器失败返回
                        StringBuilder errMsg = new StringBuilder().append(jsonObject.getString("msg"));
                        if (!TextUtils.isEmpty(callId)) {
                            // Only the first 10 characters are shown; a shorter callId is shown whole.
                            errMsg.append("(").append(callId.substring(0, Math.min(10, callId.length()))).append(")");
                        }
                        if (listener != null) {
                            listener.onFailed(code, errMsg.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log(IntertentClient.this.getClass(), "接口数据返回出错___");
                    if (listener != null) {
                        listener.onFailed(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The instance is built on the first call, with the null check repeated inside the class lock.
     */
    public static IntertentClient getInstance() {
        if (intertentClient == null) {
            synchronized (IntertentClient.class) {
                if (intertentClient == null) {
                    intertentClient = new IntertentClient();
                }
            }
        }
        return intertentClient;
    }

    /**
     * Sends a GET to url as given. The url params of params become request headers, not a query
     * string, and its requestHeaders and JSON params are not used. params must be non-null here,
     * unlike in doPost. Headers.of rejects null values, so every url param must be non-null.
     */
    public <T> void doGet(String url, HttpParams params, final Class<T> clazz, final ApiListener<T> listener) {
        //GET方式提交的请求头
        Request request = new Request.Builder().url(url)
                .headers(Headers.of(params.getUrlParams()))
                .tag(url)
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log(IntertentClient.this.getClass(), "doGet_onFailure");
                convertFail(-1, e.getMessage(), listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.log(IntertentClient.this.getClass(), "doGet_onResponse");
                try {
                    // A call cancelled after the response arrived is reported as a failure with
                    // message "cancel".
                    if (call.isCanceled()) {
                        convertFail(-1, "cancel", listener);
                    } else {
                        // The HTTP status is not checked, so an error response body also goes to
                        // convertSuccess and is judged only by its JSON content.
                        convertSuccess(response, response.body().string(), listener, clazz);
                    }
                } catch (Exception e) {
                    convertFail(-1, e.getMessage(), listener);
                } finally {
                    // The body is closed on every path, including after a read failure.
                    if (response.body() != null)
                        response.body().close();
                }
            }
        });
    }

    /**
     * A null params is replaced by a fresh HttpParams, so the request still carries the default
     * public params as headers.
     */
    public <T> void doPost(String url, HttpParams params, final Class<T> clazz, final ApiListener<T> listener) {

        if (params == null) {
            params = new HttpParams();
        }
        HashMap<String, Object> jsonParams = params.getJsonParams() != null ? params.getJsonParams() :
                new HashMap<String, Object>();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The JSON params are serialized with fastjson as the body. Values added with addV1 are
        // also in the url map, so they travel both in the body and as headers.
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(jsonParams));
        Request request = new Request.Builder().url(url)
                .headers(Headers.of(params.getUrlParams()))
                .tag(url)
                .post(body)
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log(IntertentClient.this.getClass(), "doPost_onFailure");
                convertFail(-1, e.getMessage(), listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.log(IntertentClient.this.getClass(), "doPost_onResponse");
                try {
                    if (call.isCanceled()) {
                        convertFail(-1, "cancel", listener);
                    } else {
                        convertSuccess(response, response.body().string(), listener, clazz);
                    }
                } catch (Exception e) {
                    convertFail(-1, e.getMessage(), listener);
                } finally {
                    if (response.body() != null)
                        response.body().close();
                }
            }
        });
    }

    public OkHttpClient getClient() {
        return client;
    }
}
