/*
 * Sends GET, POST and upload requests through OkHttp, making sure an anonymous auth token exists
 * first. Each public call wraps its arguments in an HttpTask and passes it to checkAuth. The
 * anonymous-login request itself is sent at once. A request that needs a token when none is stored
 * waits in taskQueue while a login runs, and any other request goes straight to doTask. doTask
 * fills the Auth-Token header, swaps the host where ChangeHostManager says so, and sends the
 * request with a NewCommonCallBack, which classifies the reply, reports it through HubbleUtil and
 * gives the outcome to the caller's handler on the main thread.
 */
package com.hk.zenvenix.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.NetException;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;
import com.valravia.plugins.rxnetwork.reconsitution.callback.ProgressCallBack;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.BaseResultModel;
import com.hk.zenvenix.common.model.OtherLoginEvent;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.network.host.ChangeHostManager;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

public class ApiManager {

    /**
     * Compared with the HTTP status divided by 100 to pick a user tip; for example 503 / 100 = 5
     * selects the 5xx text.
     */
    private static final int NETWORK_ERROR_SUCCESS = 2;

    private static final int NETWORK_ERROR_3XX = 3;

    private static final int NETWORK_ERROR_4XX = 4;

    private static final int NETWORK_ERROR_5XX = 5;

    /**
     * convertFail looks for these substrings in the lower-cased failure message to spot
     * host-resolution and connect failures, so they must stay lower case.
     */
    private static final String TAG_NO_ADDRESS_ASSOCIATED = "no address associated with";

    private static final String TAG_UNABLE_RESOLVE_HOST = "unable to resolve host";

    private static final String TAG_FAILED_CONNECT = "failed to connect to";

    private static final String CODE_TAG_UNABLE_RESOLVE_HOST = "1000";

    private static final String CODE_TAG_NO_ADDRESS_ASSOCIATED = "1001";

    private static final String CODE_TAG_FAILED_CONNECT = "1002";

    private static final String TEXT_INTERNET_NATIVE_ERROR = "网络开小差啦，请切换其他网络，或重启网络设备后重试~";

    private static final String TIPS_3XX_NETWORK_ERROR = "糟糕~ 请求被重定向了";

    private static final String TIPS_4XX_NETWORK_ERROR = "糟糕~ 客户端发生了未知的错误";

    private static final String TIPS_5XX_NETWORK_ERROR = "糟糕~ 服务器发生了未知的错误";

    private static final String TIPS_DEFAULT_NETWORK_ERROR = "糟糕~ 请求发生了错误";

    /**
     * Requests waiting for an anonymous token; continueAllTask drains it on success, and the
     * failure paths fail every entry and clear it.
     */
    private List<HttpTask> taskQueue = new ArrayList<>();

    /**
     * Keyed by URL; while it holds the anonymous-login URL, a login request is in flight, and a
     * second one is not started.
     */
    private ConcurrentHashMap<String, HttpTask> asyncQueue = new
            ConcurrentHashMap<>();

    /**
     * Returns true when the task may be sent now. Returns false when the task is the
     * anonymous-login request (sent here directly) or was put in taskQueue to wait for a token; in
     * both cases the caller gets no IRequest.
     */
    private boolean checkAuth(final HttpTask httpTask) {
        //判断是否是初始化请求token的请求,是就发起
        Log.e("s_tag", "----checkAuth___" + httpTask.getUrl());
        if (httpTask.getUrl().equals(UrlConstant.getAnonyAuthLoginUrl())) {
            Log.e("s_tag", "2 : 请求匿名Token");
            // Only one anonymous-login request is sent while its URL is in asyncQueue; a duplicate
            // call is dropped and its handler is never called.
            if (!asyncQueue.containsKey(httpTask.getUrl())) {
                asyncQueue.put(httpTask.getUrl(), httpTask);
                // Sent straight through OkHttp rather than doTask, so this request gets no
                // Auth-Token filling and no host substitution.
                OkHttp.post(httpTask.getParams().getUrlWithPublicParam(httpTask.getUrl()), httpTask.getParams(),
                        new NewCommonCallBack(new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, byte[] responseBody) {

                                if (httpTask.getHandler() != null) {
                                    httpTask.getHandler().onSuccess(statusCode, responseBody);
                                }
                                String token = new String(responseBody);
                                Log.e("s_tag", "3 : 请求Token回来：：" + token);
                                BaseResultModel baseResultModel = ClientHolder.gson.fromJson(httpTask.getContext(), token, ResultModel.class);
                                // Only code 1 counts as a granted token; any other code leaves the
                                // waiting tasks in taskQueue and the stored token unchanged.
                                if (baseResultModel.code == 1) {
                                    String anonymous_token = ((ResultModel) baseResultModel).result.auth_token;
                                    //服务器返回正确
                                    UserHolderUtil.getUserHolder().saveAnonymousAuth(anonymous_token);
                                    continueAllTask();
                                }
                                // Cleared whatever the code was, so the next request that needs a
                                // token can start a fresh login.
                                asyncQueue.clear();
                            }

                            @Override
                            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                                if (httpTask.getHandler() != null) {
                                    httpTask.getHandler().onFailure(statusCode, responseBody, error);
                                }
                                // Every waiting task fails with status 0 and the text 获取Token失败 as
                                // its body, then the queue is emptied.
                                for (HttpTask httpTask1 : taskQueue) {
                                    String error_msg = "获取Token失败";
                                    httpTask1.getHandler().onFailure(0, error_msg.getBytes(), null);
                                }
                                taskQueue.clear();
                                asyncQueue.clear();
                            }
                        }, null, httpTask.getUrl(), httpTask.getContext()));
            }
            return false;
        } else {
            // A request needs the token when none is stored, except URLs containing /sapi/, which
            // are sent without it.
            if (UserHolderUtil.getUserHolder().getAutoAuth() == null && !httpTask.getUrl().contains("/sapi/")) {
                taskQueue.add(httpTask);
                // Starts a login only when no anonymous-login request is already recorded as in
                // flight; otherwise the task just waits for that one.
                if (!asyncQueue.containsKey(UrlConstant.getAnonyAuthLoginUrl())) {

                    AuthApi.anonyMouseLoginAuth(httpTask.getContext(), null, "", "", null, new ApiListener() {
                        @Override
                        public void onSuccess(Object data, String url, String resolveKey) {
                            String anonymous_token = ((ResultModel) data).result.auth_token;
                            UserHolderUtil.getUserHolder().saveAnonymousAuth(anonymous_token);
                            continueAllTask();
                        }

                        @Override
                        public void onFailed(int httpCode, String errorMessage) {
                            for (HttpTask httpTask1 : taskQueue) {
                                httpTask1.getHandler().onFailure(0, null, null);
                            }
                            taskQueue.clear();
                        }
                    });
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Walks from the end so that removing by index never shifts an entry not yet visited; waiting
     * tasks [A, B, C] are sent as C, B, A.
     */
    private void continueAllTask() {
        for (int i = taskQueue.size() - 1; i >= 0; i--) {
            HttpTask task = taskQueue.remove(i);
            // A task built before the token existed gets it as the auth_token parameter, and
            // configSignatrue is rerun with the URL and that token; tasks that already carry
            // auth_token are sent unchanged.
            if (task.getParams().getUrlParams().get("auth_token") == null) {
                String anonymous_auth = UserHolderUtil.getUserHolder().getAutoAuth();
                task.getParams().add("auth_token", anonymous_auth);
                task.getParams().configSignatrue(task.getUrl(), anonymous_auth);
            }
            doTask(task);
        }
    }

    /**
     * Sends one task now and returns OkHttp's request handle; the header and host changes below
     * are written into the task's own HttpParams.
     */
    private IRequest doTask(HttpTask task) {
        // The start-of-request log is written on the thread pool so the calling thread does not
        // wait on it; GET logs the URL parameters, POST logs the JSON body.
        MyThreadPool.execute(() -> {
            if (task != null) {
                String url = task.getUrl();
                HttpParams httpParams = task.getParams();
                if ("GET".equalsIgnoreCase(httpParams.getRequestType())) {
                    Request.handleBJRemoteLog(url, Request.mapToJson(httpParams.urlParams), "请求开始");
                } else if ("POST".equalsIgnoreCase(httpParams.getRequestType())) {
                    Request.handleBJRemoteLog(task.getParams().getUrlWithPublicParam(url), Request.mapToJson(httpParams.jsonParams), "请求开始");
                }
            }
        });
        taskQueue.remove(task);
        AsyncHttpResponseHandler handler = task.getHandler();
        String errorDetail = null;
        if (task.getParams() != null && task.getParams().getRequestHeaders() != null) {
            // The Logger-Id header becomes the error detail that convertFail appends, cut to 10
            // characters, to failure messages.
            errorDetail = task.getParams().getRequestHeaders().get("Logger-Id");
            // Auth-Token is filled from the stored token only when the caller left it empty and a
            // token exists; a header the caller set is kept.
            if (TextUtils.isEmpty(task.getParams().getRequestHeaders().get("Auth-Token")) &&
                    !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getAutoAuth())) {
                task.getParams().getRequestHeaders().put("Auth-Token", UserHolderUtil.getUserHolder().getAutoAuth());
            }
        }
        String url = task.getUrl();
        // When a substitute host applies, the original host name goes into the Host header and
        // only the connection address changes.
        if (ChangeHostManager.getInstance().isInit() && ChangeHostManager.getInstance().isChangeHost(url)) {
            task.getParams().addRequestHeader("Host", URI.create(url).getHost());
            url = ChangeHostManager.getInstance().getHost(url);
        }
        // Exact, case-sensitive match: any other type string, including lower-case post, is sent
        // as GET.
        if (task.getParams().getRequestType().equals("POST")) {
            return OkHttp.post(task.getParams().getUrlWithPublicParam(url), task.getParams(),
                    new NewCommonCallBack(handler, errorDetail, url, task.getContext()));
        } else {
            return OkHttp.get(task.getParams().getUrlWithPublicParam(url), task.getParams(),
                    new NewCommonCallBack(handler, errorDetail, url, task.getContext()));
        }
    }

    /**
     * 封装Get请求方法
     *
     * @param url
     * @param params
     * @param handler
     */
    public IRequest get(Context context, String url, HttpParams params, AsyncHttpResponseHandler handler) {
        // Stores the URL and GET on params, which doTask reads to pick the method; returns null
        // when checkAuth kept the request waiting or it is the anonymous-login call, so callers
        // must allow a null handle.
        params.setUrl(url);
        params.setRequestType("GET");
        Log.e("s_tag", "---- : GET");
        HttpTask task = new HttpTask(context, params, handler);
        if (checkAuth(task)) {
            return doTask(task);
        }
        return null;
    }

    /**
     * 封装Post请求方法
     *
     * @param url
     * @param params
     * @param handler
     */
    public IRequest post(Context context, String url, HttpParams params, AsyncHttpResponseHandler handler) {
        // Same flow as get, with POST; a null result means the request is waiting for a token or
        // was the anonymous-login call.
        params.setUrl(url);
        params.setRequestType("POST");
        HttpTask task = new HttpTask(context, params, handler);
        if (checkAuth(task)) {
            return doTask(task);
        }
        return null;
    }

    /**
     * 封装Upload请求方法
     *
     * @param url
     * @param params
     * @param handler
     */
    public IRequest upload(Context context, String url, HttpParams params, ProgressAsyncRSHttpHandler handler) {
        // Sent as POST; progress reaches the handler because NewCommonCallBack forwards onProgress
        // only to a ProgressAsyncRSHttpHandler.
        params.setUrl(url);
        params.setRequestType("POST");
        HttpTask task = new HttpTask(context, params, handler);
        if (checkAuth(task)) {
            return doTask(task);
        }
        return null;
    }

    /**
     * Bridges OkHttp callbacks to one caller handler: reports outcomes through HubbleUtil, then
     * runs convertFail or convertSuccess on the main thread.
     */
    private static class NewCommonCallBack implements ProgressCallBack {
        final AsyncHttpResponseHandler handler;
        String errorDetail;
        /**
         * Body parsed in onSuccess for the report, kept so that convertSuccess does not parse it
         * again.
         */
        JSONObject json;
        String url;
        String host;
        long startTime;
        WeakReference<Context> contextRef;//弱引用WeakReference

        public NewCommonCallBack(AsyncHttpResponseHandler handler, String errorDetail, String url, Context context) {
            this.handler = handler;
            this.errorDetail = errorDetail;
            this.url = url;
            contextRef = new WeakReference<>(context);//将context对象包一个弱引用
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(long progress, long total) {
            // Progress goes only to progress-aware handlers, on whatever thread OkHttp reports
            // from; it is not moved to the main thread.
            if (handler instanceof ProgressAsyncRSHttpHandler) {
                ((ProgressAsyncRSHttpHandler) handler).onProgress(progress, total);
            }
        }

        @Override
        public void onError(int statusCode, String message, Call call, final Exception e) {
            // Reported with time 0 and code 0; without a Call there is no host, so nothing is
            // reported.
            if (call != null) {
                host = call.request().url().host();
                HubbleUtil.requestApiReport(contextRef.get(), 0, url, host, OkHttpDns.getIpByDomain(host), statusCode, 0, message);
            }
            // Handlers always run on the main thread: the call is posted there from a worker
            // thread, or made directly when already on it.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        convertFail(statusCode, message, e);

                    }
                });
            } else {
                convertFail(statusCode, message, e);

            }
        }

        @Override
        public void onSuccess(final Response response, final Call call, final String responseBody) {
            final int statusCode = response.code();
            host = response.request().url().host();
            //3xx,4xx,5xx作为error处理，error有错误回调处理
            if (response.code() / 100 != 2) {
                // Stays -1 when the error body is not JSON or lacks a code field; the body itself
                // is then the reported message.
                int code = -1;
                String reportMessage = responseBody;
                try {
                    JSONObject jsonErrorObj = JsonParse.parseObject(responseBody);
                    Integer integer = jsonErrorObj.getInteger("code");
                    if (integer != null) {
                        code = integer;
                    }
                    String message = jsonErrorObj.getString(HttpUtil.getMessageKey(url));
                    if (!TextUtils.isEmpty(message)) {
                        reportMessage = message;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HubbleUtil.requestApiReport(contextRef.get(), 0, url, host, OkHttpDns.getIpByDomain(host), statusCode, code, reportMessage);
                String error_tips = TIPS_DEFAULT_NETWORK_ERROR;
                // The tip is chosen by the hundreds digit: 302 gives the redirect text, 404 the
                // client text, 500 the server text, and anything else, such as 1xx, the default.
                switch (response.code() / 100) {
                    case NETWORK_ERROR_3XX:
                        error_tips = TIPS_3XX_NETWORK_ERROR;
                        break;
                    case NETWORK_ERROR_4XX:
                        error_tips = TIPS_4XX_NETWORK_ERROR;
                        break;
                    case NETWORK_ERROR_5XX:
                        error_tips = TIPS_5XX_NETWORK_ERROR;
                        break;
                    default:
                        error_tips = TIPS_DEFAULT_NETWORK_ERROR;
                }
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    String finalError_tips1 = error_tips;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            convertFail(statusCode, finalError_tips1, new NetException(statusCode, statusCode, finalError_tips1));
                        }
                    });
                } else {
                    convertFail(statusCode, error_tips, new NetException(statusCode, statusCode, error_tips));
                }
            } else {
                // grpc-status 非空且不为 0 时按错误处理
                final String gRPCErrorCode = response.header("grpc-status");
                String errorMessage = response.header("grpc-message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    try {
                        // grpc-message is percent-encoded on the wire, so it is URL-decoded as
                        // UTF-8 before use.
                        errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    errorMessage = "grpc-message = null";
                }
                final String finalErrorMessage = errorMessage;
                // Any grpc-status other than empty or 0 is a failure whose numeric code replaces
                // the HTTP status; for example, grpc-status 5 on HTTP 200 reaches the handler as
                // status 5.
                if (!TextUtils.isEmpty(gRPCErrorCode) && !"0".equals(gRPCErrorCode)) {
                    HubbleUtil.requestApiReport(contextRef.get(), 0, url, host, OkHttpDns.getIpByDomain(host), statusCode, Integer.valueOf(gRPCErrorCode), finalErrorMessage);
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                convertFail(Integer.valueOf(gRPCErrorCode), finalErrorMessage, new NetException(statusCode, Integer.valueOf(gRPCErrorCode), finalErrorMessage));
                            }
                        });
                    } else {
                        convertFail(Integer.valueOf(gRPCErrorCode), finalErrorMessage, new NetException(statusCode, Integer.valueOf(gRPCErrorCode), finalErrorMessage));
                    }
                } else {
                    // Plain success path: here the JSON code only feeds the report; the reply goes
                    // to the handler whatever its value.
                    try {
                        json = JsonParse.parseObject(responseBody);
                        // A body without code throws on unboxing; the catch skips only the report,
                        // and the reply is still delivered.
                        int code = json.getInteger("code");
                        // The per-URL success code is normalised to 0; for example, if HttpUtil
                        // gives 1 for this URL, code 1 is reported as 0 with the message success.
                        code = code == HttpUtil.getSuccessCode(url) ? 0 : code;
                        String message = "success";
                        if(code != 0) {
                            message = json.getString(HttpUtil.getMessageKey(url));
                        }
                        // Reported only while the Context can still be reached, with the
                        // milliseconds elapsed since the callback was built.
                        if (contextRef.get() != null) {
                            int time = (int) (System.currentTimeMillis() - startTime);
                            HubbleUtil.requestApiReport(contextRef.get(), time, url, host, OkHttpDns.getIpByDomain(host), statusCode, code, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                convertSuccess(response.headers(), call.request().url().url().toString(), responseBody, handler);
                            }
                        });
                    } else {
                        convertSuccess(response.headers(), call.request().url().url().toString(), responseBody, handler);
                    }
                }
            }
        }

        /**
         * Builds the failure text from the message, status and error detail, then calls the
         * handler's onFailure with it as bytes.
         */
        private void convertFail(int statusCode, String message, Throwable e) {
            if (!TextUtils.isEmpty(message)) {
                // For example, the 5xx tip with status 500 becomes that tip followed by -500; an
                // empty message stays empty and gets no status.
                message += ("-" + statusCode);
            } else {
                message = "";
            }
            if (contextRef != null) {
                // With no connection, the whole text is replaced by the disconnect notice plus the
                // bare status, and the error detail is dropped.
                if (!NetworkStatusUtil.isConnected(contextRef.get())) {
                    message = "网络连接似乎已断开" + statusCode;
                    errorDetail = "";
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        // Matching ignores case; the lower-cased text replaces the message even
                        // when no tag matches.
                        String error = message.toLowerCase();
                        if (error.contains(TAG_UNABLE_RESOLVE_HOST)) {
                            // A known network failure becomes the generic text plus a 1000, 1001
                            // or 1002 suffix, logs an analytics event and drops the error detail.
                            error = TEXT_INTERNET_NATIVE_ERROR + CODE_TAG_UNABLE_RESOLVE_HOST;
                            errorDetail = "";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("error_str", error);
                            HubbleUtil.onClickEvent(contextRef.get(), "7219317475796992", params);
                        } else if (error.contains(TAG_NO_ADDRESS_ASSOCIATED)) {
                            error = TEXT_INTERNET_NATIVE_ERROR + CODE_TAG_NO_ADDRESS_ASSOCIATED;
                            errorDetail = "";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("error_str", error);
                            HubbleUtil.onClickEvent(contextRef.get(), "7219317475796992", params);

                        } else if (error.contains(TAG_FAILED_CONNECT)) {
                            error = TEXT_INTERNET_NATIVE_ERROR + CODE_TAG_FAILED_CONNECT;
                            errorDetail = "";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("error_str", error);
                            HubbleUtil.onClickEvent(contextRef.get(), "7219317475796992", params);
                        }
                        message = error;
                    }

                }
            }
            // 切割错误详情，最多只显示10个字
            if (!TextUtils.isEmpty(errorDetail)) {
                // For example, a 15-character Logger-Id adds a dash and its first 10 characters; a
                // shorter one is added whole.
                message += ("-" + errorDetail.substring(0, Math.min(10, errorDetail.length())));
            }
            byte[] errorBytes = null;
            if (!TextUtils.isEmpty(message)) {
                errorBytes = message.getBytes();
            }
            if (handler != null) {
                // A NewAsyncHttpResponseHandler gets the four-argument form with -1 first; other
                // handlers get status, bytes and cause, where the bytes are null for an empty
                // message.
                if (handler instanceof NewAsyncHttpResponseHandler) {
                    ((NewAsyncHttpResponseHandler) handler).onFailure(-1, statusCode, errorBytes, e);
                } else {
                    handler.onFailure(statusCode, errorBytes, e);
                }

            }
        }

        /**
         * Passes a successful body to the handler, after checking the JSON code for an ended login
         * session; runs on the main thread.
         */
        private void convertSuccess(Headers headers, String requestUrl, String responseBody, AsyncHttpResponseHandler handler) {
            int code = 0;
            try {
                // Reuses the object parsed in onSuccess; the body is parsed again only if that
                // earlier parse failed.
                if (json == null) {
                    json = JsonParse.parseObject(responseBody);
                }
                code = json.getInteger("code");
                // 登录状态失效，通知并注销当前用户
                if (code == 1003 ||
                        code == 1004 ||
                        code == 1005) {
                    String msg = HttpUtil.isNewInterface(requestUrl) ? json.getString("msg") : json.getString("message");
                    EventBus.getDefault().post(new OtherLoginEvent(msg));
                    // The user is cancelled, but the body is still passed to the handler below.
                    UserHolderUtil.getUserHolder().cancelUser();
                }
                if (handler != null) {
                    if (TextUtils.isEmpty(responseBody)) {
                        responseBody = "";
                    }
                    // Both onSuccess forms are called in turn with status 0, not the HTTP status;
                    // implementers override whichever they need.
                    handler.onSuccess(0, responseBody.getBytes());
                    handler.onSuccess(headers, 0, responseBody.getBytes());
                }
            } catch (Exception e) {
                // Any exception above, including a missing code field or one thrown by the
                // handler's own onSuccess, lands here as status 200 with the code read so far, or
                // 0 if none was read.
                if (handler != null) {
                    if (handler instanceof NewAsyncHttpResponseHandler) {
                        ((NewAsyncHttpResponseHandler) handler).onFailure(200, code, TextUtils.isEmpty(e.getMessage()) ? new byte[0] : e.getMessage().getBytes(), e);
                    } else {
                        handler.onFailure(200, TextUtils.isEmpty(e.getMessage()) ? new byte[0] : e.getMessage().getBytes(), e);
                    }

                }
            }
        }
    }
}
