/*
 * Sends the app's HTTP requests through a shared BJNetRequestManager, appending common device,
 * version and signing parameters to every URL and turning each response into an HttpResponse
 * delivered to an HttpListener. initNetClient must run before any request, because every call path
 * uses the static request manager it creates. doHttpRequest first checks the shared auth token:
 * while it is empty, fetchAnonymityKey fetches an anonymous token and then sends the original
 * request again. executeCall and uploadImageCall route failures through handleError before the
 * listener, so auth errors also force a logoff.
 */
package com.valravia.student.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.student.application.AppConfig;
import com.valravia.student.application.AppContext;
import com.valravia.student.utils.MD5;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.common.NetworkState;
import com.common.lib.http.HttpFileListener;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.utils.Logger;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceApi {
    
    public static final String TAG = "ServiceApi";
    public static final int GET_DEFAULT_TOKEN_FAILED = -1000;

    /**
     * Lazily created the first time getInstance runs; all token state lives on this one object.
     */
    private static ServiceApi instance = null;

    /**
     * Zero-length array used only as the monitor for getInstance, so two threads calling it at
     * once still get the same instance.
     */
    private static final byte[] mLock = new byte[0];

    /**
     * Static and null until initNetClient runs; any request made before that call dereferences
     * null and throws NullPointerException.
     */
    private static BJNetRequestManager mNetRequestManager;
    
    /**
     * Auth token sent as auth_token and mixed into every signature; an empty or null value makes
     * doHttpRequest fetch an anonymous token first.
     */
    private String mToken;
    
    //singleton
    private ServiceApi() {
    }

    /**
     * The null check and the assignment both happen inside the lock, so the check-then-create
     * cannot interleave between threads.
     */
    public static ServiceApi getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new ServiceApi();
            }
            return instance;
        }
    }
    
    // -------- 用户鉴权的token --------
    public void setAuthToken(String token) {
        // Takes effect on the next request, because getCommonParams reads mToken each time it
        // builds parameters.
        mToken = token;
    }

    public String getAuthToken() {
        return mToken;
    }
    
    // -----初始化网络请求客户端
    public void initNetClient(Context context) {
        // Ten-second connect, read and write timeouts; a request that times out arrives in the
        // callbacks' onFailure as -1003 or -1002, depending on network state.
        BJNetworkClient client = new BJNetworkClient.Builder()
                .setCacheDir(context.getCacheDir())
                .setEnableHttp2x(false)
                .setEnableLog(true)
                .setConnectTimeoutAtSeconds(10)
                .setReadTimeoutAtSeconds(10)
                .setWriteTimeoutAtSeconds(10)
                .build();

        // Replaces any earlier manager, so calling this again swaps the client for all later
        // requests.
        mNetRequestManager = new BJNetRequestManager(client);
    }

    
    
    // --------- 通用的发送Http请求方法 --------

    /**
     * doHttpRequest请求接口，无token时先获取匿名token再发送
     * 
     * @param params
     * @return 请求对象，先获取匿名token时为null
     */
    public BJNetCall doHttpRequest(RequestParams params, HttpListener listener) {
        // Stays null when fetchAnonymityKey has taken over, because the real call is created later
        // inside its success callback.
        BJNetCall call = null;
        if (!fetchAnonymityKey(params, listener)) {
            call = executeCall(params, listener);
        }
        return call;
    }
    
    /**
     * Sync doHttpRequest请求接口
     * 
     * @param params
     * @return 解析后的响应，失败时为null
     */
    public HttpResponse doSyncHttpRequest(RequestParams params) {
        // Runs before any URL is built, so whatever it checks applies to both the GET and POST
        // paths.
        params.verifySecurity();
        Logger.d(TAG, "HttpRequest | " + params.toString());

        BJNetCall call = null;
        // Methods other than GET and POST leave call null, and the method returns null without
        // sending anything.
        if (params.method == RequestParams.HttpMethod.GET) {

            call = mNetRequestManager.newGetCall(buildUrlWithCommonParams(params, getCommonParams(params)));

        } else if (params.method == RequestParams.HttpMethod.POST) {

            // For POST, the caller's parameters go in the form-encoded body, while the common and
            // signing parameters stay in the query string.
            BJRequestBody requestBody = BJRequestBody.createWithFormEncode(params.getUrlParams());
            call = mNetRequestManager.newPostCall(getUrlWithCommonParams(params, getCommonParams(params)), requestBody);

        }

        if (call != null) {

            try {

                // Blocks the calling thread until the response arrives; unlike the async paths,
                // the result's code is not checked and handleError is never consulted.
                HttpResponse httpResponse = JSON.parseObject(call.executeSync(this).getResponseString(), HttpResponse.class);

                return httpResponse;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Null covers an unsupported method, a network or read exception, and a body that fastjson
        // cannot parse; callers cannot tell these apart.
        return null;

    }
    
    /**
     * 文件请求接口，未实现，始终返回null
     */
    public BJNetCall doHttpRequest(final RequestParams params, final HttpFileListener fileListener) {
        return null;
    }
    
    public boolean handleError(int code, String message, RequestParams params) {
        // Every branch, including the default, returns false, so callers always go on to call
        // listener.onFailure after any logoff or toast done here.
        switch (code) {
            
        case ERROR_OAUTH_TOKEN_BROKEN:
            // token失效
            AppContext.getInstance().onLogoff(true);
            ToastUtils.showShortToast(AppContext.getInstance(), message);
            return false;

        case ERROR_ANOTHER_LOGIN:
            // 在其他设备上登陆,被踢下线
            AppContext.getInstance().onLogoff(true);
            ToastUtils.showShortToast(AppContext.getInstance(), message);
            return false;
            
        case ERROR_NEED_REFRESH_OAUTH_TOKEN:
            // 需要更新token
            AppContext.getInstance().onLogoff(true);
            ToastUtils.showShortToast(AppContext.getInstance(), message);
            return false;
            
        // Code 2 only shows the server's message as a toast and does not log the user off.
        case 2:
            ToastUtils.showShortToast(AppContext.getInstance(), message);
            return false;

        }
        // Local codes -1001, -1002 and -1003 fall through to here with no side effect.
        return false;
    }

    public List<HashMap<String, String>> configCommonParams(RequestParams params) {
        return null;
    }

    /**
     * 拼接到URL中的公共参数(含签名)
     * @param params 
     * @return
     */
    private ConcurrentHashMap<String, String> getCommonParams(RequestParams params) {

        // The map is rebuilt on every call, so each request gets a fresh timestamp and signature;
        // iteration order is not fixed, which is why the URL builders cannot rely on parameter
        // order.
        ConcurrentHashMap<String, String> requestParamsHashMap = new ConcurrentHashMap<String, String>();
        requestParamsHashMap.put("os", "android" + String.valueOf(Build.VERSION.SDK_INT));
        requestParamsHashMap.put("platform", "android-" + Build.MANUFACTURER + ":" + Build.MODEL);

        if (AppConfig.APP_VERSION_NAME != null) {
            requestParamsHashMap.put("version", AppConfig.APP_VERSION_NAME);
        }

        if (AppConfig.APP_CHANNEL != null) {
            requestParamsHashMap.put("channel", AppConfig.APP_CHANNEL);
        }

        if (AppConfig.UUID != null) {
            requestParamsHashMap.put("uuid", AppConfig.UUID);
        }

        // A missing token is sent as an empty auth_token value and signed as an empty string,
        // which is the state the anonymous-token request itself runs in.
        String auth_token = mToken == null ? "" : mToken;
        // Millisecond timestamp, sent in the clear and also hashed into the signature, so the
        // server can recompute the signature from the query alone.
        String tempTimeStamp = String.valueOf(System.currentTimeMillis());
        String appKey = "YOUR_APP_KEY";
        requestParamsHashMap.put("auth_token", auth_token);
        requestParamsHashMap.put("timestamp", tempTimeStamp);
        // Signs params.getUrl(), the URL without query parameters, so the business parameters are
        // not covered by the signature.
        requestParamsHashMap.put("signature", computeSignature(params.getUrl(), auth_token, tempTimeStamp, appKey));

        return requestParamsHashMap;
    }

    /**
     * 计算签名
     * @param api
     *            api路径信息(不含参数)
     * @param authToken
     * @param timestamp
     * @param appKey
     * @return 签名原文的MD5
     */
    private String computeSignature(String api, String authToken, String timestamp, String appKey) {
        // Gathers the path segments between the host and the last segment, joined with no
        // separator.
        StringBuffer apiGroup = new StringBuffer();
        String apiName = "";

        // indexOf returns -1 when "://" is absent, which makes this 2 rather than a negative
        // number, so the branch below is still entered.
        int protocal_index = api.indexOf("://") + 3;
        if (protocal_index > 0) {
            int path_index = api.indexOf('/', protocal_index);
            int path_end = api.indexOf("?", path_index);
            path_end = path_end > 0 ? path_end : api.length();
            while(path_index < path_end && path_index > protocal_index) {
                int next_index = api.indexOf('/', path_index + 1);
                if (next_index > path_index) {
                    apiGroup.append(api.subSequence(path_index + 1, next_index));
                    path_index = next_index;
                } else {
                    break;
                }
            }
            // Takes the text after the last slash up to '?' or the end; in the example above this
            // is "c".
            apiName = api.substring(path_index + 1, path_end);
        }
        
        StringBuffer signauteBuffer = new StringBuffer();
        String temp_api_group = apiGroup.toString();
        // The signed text for that example is token + "ab" + "c" + timestamp + appKey, with no
        // separators between the parts.
        signauteBuffer.append(authToken == null ? "" : authToken)
                .append(temp_api_group)
                .append(apiName)
                .append(timestamp)
                .append(appKey);
        
        // The server must build the same concatenated string to verify it; changing the order or
        // adding separators changes the hash.
        return MD5.getMD5(signauteBuffer.toString());
    }
    
    /**
     * 无token时先获取匿名token，成功后重新发送原请求；返回true表示已转为获取token
     */
    public boolean fetchAnonymityKey(final RequestParams params, final HttpListener listener) {
        // Any empty or null token triggers the anonymous fetch, so every request made before a
        // token arrives starts its own fetch.
        if (TextUtils.isEmpty(mToken)) {
            // 获取匿名KEY

            RequestParams anonymityParams = new RequestParams();
            anonymityParams.setHttpMethod(RequestParams.HttpMethod.GET);
            anonymityParams.setUrl(UrlContainer.ANONY_AUTH_LOGIN_URL);
            
            // Goes straight to executeCall instead of doHttpRequest; with the token still empty,
            // going through doHttpRequest would loop back here.
            executeCall(anonymityParams, new HttpListener() {
                @Override
                public void onSucceed(HttpResponse result, RequestParams requestParams) {
                    // Overwrites any token set in the meantime by setAuthToken with the anonymous
                    // one.
                    mToken = result.getResultJSONObject().getString("auth_token");
                    
                    // Re-enters doHttpRequest now that mToken is set, so the original request
                    // takes the normal path; its BJNetCall is discarded, and the caller only ever
                    // received null.
                    doHttpRequest(params, listener);
                }
                
                @Override
                public void onFailure(int statusCode, String msg, RequestParams requestParams) {
                    // 获取失败
                    if (listener != null) {
                        listener.onFailure(statusCode, msg, params);
                    }
                }
            });

            // True tells doHttpRequest not to send the request itself; the listener will hear the
            // result later, from the retried request or from the failure callback above.
            return true;

        }
        return false;
    }

    /**
     * 异步发送请求并分发结果
     */
    private BJNetCall executeCall(final RequestParams params, final HttpListener listener) {
        BJNetCall call = null;
        // Same request building as doSyncHttpRequest; any other method leaves call null, so
        // nothing is sent and the listener is never notified.
        if (params.method == RequestParams.HttpMethod.GET) {

            call = mNetRequestManager.newGetCall(buildUrlWithCommonParams(params, getCommonParams(params)));

        } else if (params.method == RequestParams.HttpMethod.POST) {

            // Form body for POST only; for GET the caller's parameters are merged into the URL by
            // buildUrlWithCommonParams.
            BJRequestBody requestBody = BJRequestBody.createWithFormEncode(params.getUrlParams());
            
            call = mNetRequestManager.newPostCall(getUrlWithCommonParams(params, getCommonParams(params)), requestBody);

        }

        if (call != null) {
            // Both callbacks finish in exactly one of listener.onSucceed or listener.onFailure
            // when a listener is given, with local codes -1001 for unparsable JSON, -1002 for
            // server or system errors and -1003 for no network.
            call.executeAsync(ServiceApi.this, new BJNetCallback() {
                @Override
                public void onFailure(HttpException error) {
                    error.printStackTrace();
                    // Transport failures are split by the current network state, so an offline
                    // device gets a connectivity message instead of a generic error.
                    if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) { // 当前网络为不可用状态，返回错误提示			
                        if (!ServiceApi.this.handleError(-1003, error.getMessage(), params)) {
                            if (listener != null) {
                            	listener.onFailure(-1003, "当前网络不可用, 请检查网络连接", params);
                            }
                        }
                        return;
                    } else {
                        // handleError has no case for -1002, so this always falls through to the
                        // listener with the generic retry message.
                        if (!ServiceApi.this.handleError(-1002, error.getMessage(), params)) {
                            if (listener != null) {
                                listener.onFailure(-1002, "系统出现错误，请稍候重试", params);
                            }
                        }
                    }
                    
                }
                
                @Override
                public void onResponse(BJResponse response) {
                    String responseContent = null;
                    // A successful HTTP status only means the body is read; the business result
                    // still depends on the code field inside the JSON.
                    if (response.isSuccessful()) {
                        try {
                            responseContent = response.getResponseString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty body, or one that threw while being read, is reported as -1002
                        // before parsing is tried.
                        if (TextUtils.isEmpty(responseContent)) {
                            if (listener != null) {
                                listener.onFailure(-1002, "服务器异常!", params);
                            }
                            return;
                        }
                        Logger.i(TAG, "HttpResponse | " + "response.code() " + response.code() + response.message()
                                + " responseContent : " + responseContent);
                        HttpResponse httpResult = null;
                        try {
                            // On a parse exception httpResult stays null, so after the failure is
                            // reported below, the success branch is skipped.
                            httpResult = JSON.parseObject(responseContent, HttpResponse.class);
                        } catch (Exception e) {
                            Logger.e(TAG, e.fillInStackTrace());
                            // 解析失败时，按返回内容是否像JSON区分解析错误与服务器异常
                            if (listener != null) {
                                // A body that looks like a JSON object but fails to parse gets
                                // -1001; anything else, such as an HTML error page, gets -1002.
                                String content = responseContent.trim();
                                if (content.startsWith("{") && content.endsWith("}")) {
                                    listener.onFailure(-1001, "数据解析错误!", params);
                                } else {
                                    listener.onFailure(-1002, "服务器异常!", params);
                                }
                            }
                        }

                        if (httpResult != null) {
                            // Code 0 in the body is the only success; any other value is the
                            // server's own error code, passed first to handleError so token errors
                            // log the user off.
                            Logger.i(TAG, "HttpResponse | " + httpResult.toString()
                                    + "\nrequest url = " + params.getUrl());
                            // 请求成功
                            if (httpResult.code == 0) {
                                if (listener != null) {
                                    listener.onSucceed(httpResult, params);
                                }
                            
                            } else {
                                // Token-related codes both log off and reach the listener, because
                                // handleError never returns true.
                                if (!ServiceApi.this.handleError(httpResult.code, httpResult.message, params)) {
                                    if (listener != null) {
                                        listener.onFailure(httpResult.code, httpResult.message, params);
                                    }
                                }
                            }
                        }
                        
                    } else {
                        // A non-success HTTP status while offline is reported as -1003 with the
                        // local connectivity text, not the server's message.
                        if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) { // 当前网络为不可用状态，返回错误提示
                            
                            String exceptionMessage = "当前网络不可用, 请检查网络连接";
                            if (!ServiceApi.this.handleError(-1003, exceptionMessage, params)) {
                                if (listener != null) {
                                    listener.onFailure(-1003, exceptionMessage, params);
                                }
                            }
                            return;
                        }
                        
                        // Otherwise the raw HTTP status code and reason phrase go to handleError
                        // and then to the listener unchanged.
                        if (!ServiceApi.this.handleError(response.code(), response.message(), params)) {
                            if (listener != null) {
                                Logger.e(response.message());
                                listener.onFailure(response.code(), response.message(), params);
                            }
                        }
                    }
                }
            });
        }

        return call;
    }
    
    /**
     * Used only for GET. With common parameters {os=android30, uuid=u} it builds
     * "&os=android30&uuid=u" and then decides how to join it to the request URL.
     */
    private String buildUrlWithCommonParams(RequestParams params, ConcurrentHashMap<String, String> commonHeaders) {
        
        StringBuffer headerBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
            headerBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        
        String commonParamUrl = headerBuffer.toString();
        
        // With no caller parameters, the first '&' is dropped so the query begins
        // "?os=android30…".
        if (TextUtils.isEmpty(params.getParamString())) {
            return params.getUrl() + "?" + commonParamUrl.replaceFirst("&", "");
        } else {
            // With caller parameters, getUrlWithParams() already carries them, and the common
            // pairs follow, each led by '&'.
            return params.getUrlWithParams() + commonParamUrl;
        }
        
    }
    
    /**
     * Used for POST and upload, where the caller's parameters travel in the body, so the query
     * holds only the common pairs.
     */
    private String getUrlWithCommonParams(RequestParams params, ConcurrentHashMap<String, String> commonHeaders) {
        
        StringBuffer headerBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
            headerBuffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        
        String commonParamUrl = headerBuffer.toString();
        
        // Always adds '?', so params.getUrl() is expected to contain no query string of its own.
        return params.getUrl() + "?" + commonParamUrl.replaceFirst("&", "");

    }
    
    
    /**
     * 上传图片call
     */
    public BJNetCall uploadImageCall(RequestParams params, File file, final HttpListener listener) {
        // Multipart body: the caller's parameters as form fields and the file under the field name
        // "attachment" with the library's image media type.
        BJRequestBody requestBody = BJRequestBody.createWithMultiForm(params.getUrlParams(), "attachment", file, BJRequestBody.MEDIA_TYPE_IMAGE);
        
        // Unlike doHttpRequest, uploads never go through fetchAnonymityKey, so they are signed
        // with whatever token is current, possibly empty.
        BJNetCall call = mNetRequestManager.newPostCall(getUrlWithCommonParams(params, getCommonParams(params)), requestBody);

        if (call != null) {
            // Same dispatch as executeCall, except that an empty body is not checked before
            // parsing.
            call.executeAsync(ServiceApi.this, new BJNetCallback() {
                @Override
                public void onFailure(HttpException error) {
                    error.printStackTrace();
                    if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) { // 当前网络为不可用状态，返回错误提示
                        if (!ServiceApi.this.handleError(-1003, error.getMessage(), params)) {
                            if (listener != null) {
                                listener.onFailure(-1003, "当前网络不可用, 请检查网络连接", params);
                            }
                        }
                        return;
                    } else {
                        if (!ServiceApi.this.handleError(-1002, error.getMessage(), params)) {
                            if (listener != null) {
                                listener.onFailure(-1002, "系统出现错误，请稍候重试", params);
                            }
                        }
                    }
                }
                
                @Override
                public void onResponse(BJResponse response) {
                    String responseContent = null;
                    if (response.isSuccessful()) {
                        try {
                            responseContent = response.getResponseString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null body from a failed read still reaches the parser here, and its
                        // exception path then calls trim on that null.
                        Logger.i(TAG, "HttpResponse | " + "response.code() " + response.code() + response.message()
                                + " responseContent : " + responseContent);
                        HttpResponse httpResult = null;
                        try {
                            httpResult = JSON.parseObject(responseContent, HttpResponse.class);
                        } catch (Exception e) {
                            Logger.e(TAG, e.fillInStackTrace());
                            // 解析失败时，按返回内容是否像JSON区分解析错误与服务器异常
                            if (listener != null) {
                                String content = responseContent.trim();
                                if (content.startsWith("{") && content.endsWith("}")) {
                                    listener.onFailure(-1001, "数据解析错误!", params);
                                } else {
                                    listener.onFailure(-1002, "服务器异常!", params);
                                }
                            }
                        }
                        
                        if (httpResult != null) {
                            Logger.i(TAG, "HttpResponse | " + httpResult.toString()
                                    + "\nrequest url = " + params.getUrl());
                            // 请求成功
                            if (httpResult.code == 0) {
                                if (listener != null) {
                                    listener.onSucceed(httpResult, params);
                                }
                                
                            } else {
                                if (!ServiceApi.this.handleError(httpResult.code, httpResult.message, params)) {
                                    if (listener != null) {
                                        listener.onFailure(httpResult.code, httpResult.message, params);
                                    }
                                }
                            }
                        }
                        
                    } else {
                        if (IAppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) { // 当前网络为不可用状态，返回错误提示
                            
                            String exceptionMessage = "当前网络不可用, 请检查网络连接";
                            if (!ServiceApi.this.handleError(-1003, exceptionMessage, params)) {
                                if (listener != null) {
                                    listener.onFailure(-1003, exceptionMessage, params);
                                }
                            }
                            return;
                        }
                        
                        if (!ServiceApi.this.handleError(response.code(), response.message(), params)) {
                            if (listener != null) {
                                Logger.e(response.message());
                                // Unlike executeCall, the listener receives the HTTP status code
                                // with a fixed generic message instead of the server's reason
                                // phrase.
                                listener.onFailure(response.code(), "系统出现错误，请稍候重试", params);
                            }
                        }
                    }
                }
            });
        }
        
        return call;

    }

    // ----- 错误码常量 -----
    /** token 失效 */
    public static final int ERROR_OAUTH_TOKEN_BROKEN = 2014000011;
    /** 在其他设备上登陆 */
    public static final int ERROR_ANOTHER_LOGIN = 2014000013;
    /** 需要更新token */
    public static final int ERROR_NEED_REFRESH_OAUTH_TOKEN = 2014000014;
}
