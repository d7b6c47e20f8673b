/*
 * Sends signed, form-encoded POST requests through one shared OkHttp client and delivers every
 * result on the main thread. init must run before any request, because it creates the client and
 * the main-thread handler and stores the context the callbacks read error strings from. doRequest
 * passes through tryLogin first. When no pay token exists, requests are parked in mHoldRequests
 * while a single login runs, then replayed on success or failed on failure. Each enqueued Call is
 * filed under its Context in mRequests, so cancel can abort one Context's calls or every tracked
 * call.
 */
package com.baijiahulian.pay.sdk.api.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.AuthApi;
import com.baijiahulian.pay.sdk.api.UrlConstants;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.LoginModel;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiUtilsV2 {

    private static final String TAG = ApiUtilsV2.class.getSimpleName();
    /**
     * Set by init and used by the network callbacks for error strings, instead of the caller's
     * context.
     */
    private static Context mContext;
    private static OkHttpClient mOkHttpClient;
    private static Handler mHandler;
    /**
     * True while a login started by tryLogin is outstanding, so later tokenless requests only
     * queue; both login callbacks reset it.
     */
    private static boolean mIsLogining;

    // 记录每个Context对应发出的Call
    private static Map<WeakReference<Context>, LinkedList<Call>> mRequests = new HashMap<>();
    /**
     * Requests held back while login runs, in arrival order; the login callbacks replay or fail
     * them and then clear the list.
     */
    private static LinkedList<NetRequest> mHoldRequests = new LinkedList<>();

    /**
     * Also switches the API URLs to the given environment; the logging interceptor prints full
     * bodies only when BJPayConst.enableLog is set.
     */
    public static void init(Context context, BJPayConst.EnvironmentType type) {
        mContext = context;
        UrlConstants.refreshApi(type);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(TAG, message);
            }
        });
        httpLoggingInterceptor.setLevel(BJPayConst.enableLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);// 根据是否显示log来定义Level
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // Bound to the main looper so results produced on OkHttp's worker threads can be handed to
        // callbacks on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static IHttpParams createHttpParams() {
        return new HttpParams();
    }

    /**
     * Sends at once only when a pay token is available; otherwise tryLogin has queued the request,
     * if it has a callback, to be sent after login.
     */
    public static <Result extends BaseResultModel> void doRequest(Context context, String url, IHttpParams params, int param, Class<Result> classOfT, IHttpResponse<Result> callback) {
        if (tryLogin(context, url, params, param, classOfT, callback)) {
            doNetRequest(context, url, params, param, classOfT, callback);
        }
    }

    /**
     * Writes the common gsx fields into the caller's params object, signs the whole set, posts it
     * as a form and enqueues it asynchronously. The call is then recorded under the given context
     * so cancel can reach it. With a null context the call is not recorded.
     */
    public static <Result extends BaseResultModel> void doNetRequest(Context context, final String url, IHttpParams params, final int param, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        // Seconds since the epoch, truncated, e.g. 12345678 ms becomes "12345".
        params.put("gsxtime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("gsxplatform", "android-" + Build.VERSION.SDK_INT);
        String deviceId = "";
        params.put("gsxdeviceid", deviceId);
        params.put("gsxlng", 0);
        params.put("gsxlat", 0);

        // Signing happens after the gsx fields are added, so they are covered by the signature;
        // the same params then form the body, so headers and body match.
        String sign = "";
        try {
            sign = signRequest(url, BJPayConst.PAY_KEY, BJPayConst.PAY_TOKEN, params);
        } catch (NullPointerException e) {
            // url 或 params 为空时签名留空
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        addAuthHeaders(builder, sign);
        builder.post(createParams(params));

        final Request request = builder.build();
        final Call call = mOkHttpClient.newCall(request);
        // Asynchronous; both outcomes end in sendCallbackOnMainThread, so the callback never runs
        // on OkHttp's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // 请求失败
                HttpResponseError error;
                // Unknown host, timeout and refused connection map to code 800 with the
                // network-error text. Any other IOException, including the one OkHttp reports for
                // a cancelled call, maps to 900.
                if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                    error = new HttpResponseError(800, mContext.getString(R.string.pay_sdk_network_error));
                } else {
                    error = new HttpResponseError(900, mContext.getString(R.string.pay_sdk_unknown_error));
                }
                sendCallbackOnMainThread(false, callback, null, error, param);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 请求成功
                // 结果并非在主线程运行，需要调用mHandler.post转移到主线程
                handleResponse(mContext, call, response, classOfT, callback, param);
            }
        });

        // Looks up an existing list by comparing each weak key's referent by identity, so the same
        // Context reuses one list; otherwise a new weak key is added. Lists are removed only by
        // cancelOne or cancelAll, not when a call finishes.
        if (context != null) {
            boolean isFind = false;
            LinkedList<Call> callLinkedList = new LinkedList<>();
            WeakReference<Context> inRef = new WeakReference<>(context);
            for (WeakReference<Context> contextWeakReference : mRequests.keySet()) {
                if (context == contextWeakReference.get()) {
                    isFind = true;
                    callLinkedList = mRequests.get(contextWeakReference);
                    break;
                }
            }
            if (!isFind) {
                callLinkedList = new LinkedList<>();
                mRequests.put(inRef, callLinkedList);
            }
            callLinkedList.add(call);
        }
    }

    /**
     * Every result, including HTTP errors and parse failures, reaches the callback through the
     * main thread, with the caller's param.
     */
    protected static <Result extends BaseResultModel> void handleResponse(Context context, Call call, Response response, Class<Result> classOfT, IHttpResponse<Result> callback, int param) {
        // For a non-2xx status, the body is closed to release the connection, and the HTTP status
        // code and message are reported.
        if (!response.isSuccessful()) {
            if (response.body() != null) {
                response.body().close();
            }
            sendCallbackOnMainThread(false, callback, null, new HttpResponseError(response.code(), response.message()), param);
            return;
        }
        if (response.body() == null) {
            sendCallbackOnMainThread(false, callback, null, new HttpResponseError(response.code(), context.getString(R.string.pay_sdk_server_api_error)), param);
            return;
        }
        try {
            // string() reads the whole body and closes it.
            String bodyStr = response.body().string();
            // Gson returns null for an empty body, so the code check below throws, and that case
            // ends in the 501 branch.
            Result result = new Gson().fromJson(bodyStr, classOfT);
            // Success means the JSON code field equals 0. Any other code is reported with a
            // generic server-error text, and the model's msg is not passed on.
            if (result.code == BaseResultModel.CODE_SUCCESS) {
                sendCallbackOnMainThread(true, callback, result, null, param);
            } else {
                sendCallbackOnMainThread(false, callback, null, new HttpResponseError(result.code, context.getString(R.string.pay_sdk_server_api_error)), param);
            }
        } catch (Exception e) {
            final HttpResponseError error;
            error = new HttpResponseError(501, context.getString(R.string.pay_sdk_server_api_error));
            sendCallbackOnMainThread(false, callback, null, error, param);
        }
    }

    /**
     * Copies each parameter into a form body; null or empty params give an empty form.
     */
    private static RequestBody createParams(IHttpParams params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.getParams() != null && params.getParams().size() > 0) {
            for (final HashMap.Entry<String, String> entry : params.getParams().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Cuts the URL after the current pay host to get its path, or keeps the whole URL when the
     * host is absent. It adds that path as pay_url, sorts the keys, joins them as
     * "key#encodedValue" with commas, and returns MD5(MD5("token=" + token + ",values=" + joined)
     * + "," + appKey). For example, {b: "x y", a: "1"} with path "/p" joins to
     * "a#1,b#x%20y,pay_url#%2Fp".
     */
    protected static String signRequest(String url, String appKey, String appToken, IHttpParams params) {
        if (params == null) {
            throw new NullPointerException("HttpParams must not be null!");
        }
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("Request Url must not be null!");
        }
        if (appKey == null) {
            appKey = "";
        }
        if (appToken == null) {
            appToken = "";
        }

        int hostIndex = url.indexOf(UrlConstants.getCurrentPayHost());
        int offSet = 0;
        if (hostIndex >= 0) {
            offSet = hostIndex + UrlConstants.getCurrentPayHost().length();
        }
        String uri = url.substring(offSet);

        // Works on a copy, so pay_url takes part in the signature without entering the request
        // form.
        HashMap<String, String> allParams = new HashMap<>(params.getParams());
        allParams.put("pay_url", uri);
        List<String> keys = new ArrayList(allParams.keySet());
        // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
        // ones.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        StringBuilder valueSb = new StringBuilder();
        try {
            for (String k : keys) {
                String value = allParams.get(k);
                // URLEncoder produces form encoding, so the replacements turn a space's "+" into
                // %20 and "*" into %2A; a literal "+" is already %2B. A null value makes encode
                // throw NullPointerException, which doNetRequest catches, leaving the sign empty.
                valueSb.append(",").append(k).append("#").append(URLEncoder.encode(value, "UTF-8")
                        .replace("+", "%20")
                        .replace("*", "%2A")
                        .replace("~", "%7E"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (valueSb.length() == 0) {
            valueSb.append(",");
        }
        String md5Seed = "token=" + appToken + ",values=" + (valueSb.substring(1));
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(StringUtils.toMD5(md5Seed)).append(",").append(appKey);
        String sign = StringUtils.toMD5(signBuilder.toString());
        return sign;
    }

    /**
     * The gsxtoken header is always sent, carrying PAY_TOKEN when set. gsxthird is the MD5 of
     * APP_TOKEN, and APP_TYPE is sent as a decimal string.
     */
    protected static void addAuthHeaders(Request.Builder builder, String sign) {
        if (!TextUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
            builder.addHeader("gsxtoken", BJPayConst.PAY_TOKEN);
        } else {
            builder.addHeader("gsxtoken", "");
        }
        builder.addHeader("gsxsign", sign);
        builder.addHeader("gsxthird", StringUtils.toMD5(BJPayConst.APP_TOKEN));
        builder.addHeader("gsxapptype", String.valueOf(BJPayConst.APP_TYPE));
    }

    public static void release() {
    }

    /**
     * A null context cancels every tracked call. Requests still waiting in mHoldRequests are not
     * touched either way.
     */
    public static void cancel(Context context) {
        if (context == null) {
            cancelAll();
        } else {
            cancelOne(context);
        }
    }

    /**
     * Matches by referent identity, removes that context's list and cancels each call. The loop
     * breaks right after the removal, so the key-set iterator is never advanced after the map
     * changes.
     */
    private static void cancelOne(Context context) {
        try {
            for (WeakReference<Context> weakReference : mRequests.keySet()) {
                if (context == weakReference.get()) {
                    LinkedList<Call> callList = mRequests.remove(weakReference);
                    if (callList != null && callList.size() > 0) {
                        for (Call call : callList) {
                            call.cancel();
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels every recorded call and then empties the map. Through OkHttp, each cancelled call
     * still reaches onFailure and so its callback.
     */
    private static void cancelAll() {
        if (mRequests.size() > 0) {
            try {
                for (LinkedList<Call> callList : mRequests.values()) {
                    if (callList != null) {
                        for (Call call : callList) {
                            call.cancel();
                        }
                    }
                }
                mRequests.clear();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when a pay token exists, taken from memory or, failing that, from the cached
     * token. Otherwise it queues the request and returns false, and only the first tokenless
     * request starts a login. For example, three tokenless requests give one login and three
     * queued entries, which are sent in order once login succeeds. A request without a callback is
     * not queued, so it is never sent.
     */
    public static <Result extends BaseResultModel> boolean tryLogin(Context context, final String url, final IHttpParams params, final int param, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        // 排队
        if (StringUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
            // Falls back to the cached token when the in-memory one is empty.
            BJPayConst.PAY_TOKEN = UrlConstants.getCachePayToken();
        }
        if (StringUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
            if (!mIsLogining) {
                mIsLogining = true;
                if (callback != null) {
                    final NetRequest netRequest = new NetRequest();
                    netRequest.context = context;
                    netRequest.url = url;
                    netRequest.params = params;
                    netRequest.param = param;
                    netRequest.classOfT = classOfT;
                    netRequest.callback = callback;
                    mHoldRequests.add(netRequest);
                }
                // 开始请求login
                AuthApi.login(context, param, new AbsHttpResponse<LoginModel>() {
                    @Override
                    public void onSuccess(@NonNull LoginModel entity, int param) {
                        // The flag is cleared before the queue is drained, so a new tokenless
                        // request arriving later starts its own login.
                        mIsLogining = false;
                        // 继续执行原来的排队
                        doHoldingRequest();
                    }

                    @Override
                    public void onFailed(@NonNull HttpResponseError error, int param) {
                        mIsLogining = false;
                        // 拒绝掉所有排队的请求
                        noticeLoginFail(error, param);
                    }

                    // Replays each held request straight through doNetRequest, skipping tryLogin,
                    // so they are sent whatever token the login left behind.
                    private void doHoldingRequest() {
                        if (mHoldRequests.size() > 0) {
                            for (NetRequest netRequest : mHoldRequests) {
                                ApiUtilsV2.doNetRequest(netRequest.context, netRequest.url, netRequest.params, netRequest.param, netRequest.classOfT, netRequest.callback);
                            }
                            mHoldRequests.clear();
                        }
                    }

                    // Fails every queued callback with the login's error and drops the queue
                    // without sending anything.
                    private void noticeLoginFail(@NonNull HttpResponseError error, int param) {
                        if (mHoldRequests.size() > 0) {
                            for (NetRequest netRequest : mHoldRequests) {
                                IHttpResponse callback = netRequest.callback;
                                if (callback != null) {
                                    ApiUtilsV2.sendCallbackOnMainThread(false, callback, null, error, param);
                                }
                            }
                            mHoldRequests.clear();
                        }
                    }
                });
            } else {
                if (callback != null) {
                    NetRequest netRequest = new NetRequest();
                    netRequest.context = context;
                    netRequest.url = url;
                    netRequest.params = params;
                    netRequest.param = param;
                    netRequest.classOfT = classOfT;
                    netRequest.callback = callback;
                    mHoldRequests.add(netRequest);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Posts to the main-thread handler created by init. Success passes only the result and failure
     * only the error; a null callback is skipped.
     */
    private static <Result extends BaseResultModel> void sendCallbackOnMainThread(final boolean isSuccess, final IHttpResponse<Result> callback, final Result result, final HttpResponseError error, final int param) {
        if (isSuccess) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(result, param);
                    }
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(error, param);
                    }

                }
            });
        }
    }

    /**
     * Snapshot of doNetRequest's arguments, kept so a request can be replayed or failed once login
     * ends.
     */
    private static class NetRequest {
        public Context context;
        public String url;
        public IHttpParams params;
        public int param;
        public Class classOfT;
        public IHttpResponse callback;
    }
}
