/*
 * Sends the SDK's HTTP requests through one lazily built network manager and computes request
 * signatures. getSign turns an ordered field map into an uppercase MD5 hex string. The request
 * methods check the URL, and for POST the body; on empty input they report an HttpException
 * wrapping IllegalArgumentException to the callback and return null, otherwise they create and run
 * a call on the shared manager. release acts on that same manager.
 */
package com.valravia.hubble.sdk.api;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MD5;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求类
 */
public class ServerAPI {
    private static final String TAG = "ServerAPI";
    private static final String SECRET_KEY = "YOUR_SIGN_SECRET_KEY";
    /**
     * Shared by every request method and by release; null until the first request creates it.
     */
    private static BJNetRequestManager sNetRequestManager;

    public static BJNetRequestManager getNetRequestManager() {
        if (sNetRequestManager == null) {
            // Logging is off, and the 50-second connect, read and write timeouts apply to every
            // request made through this manager.
            BJNetworkClient client = new BJNetworkClient.Builder()
                    .setEnableLog(false)
                    .setConnectTimeoutAtSeconds(50)
                    .setReadTimeoutAtSeconds(50)
                    .setWriteTimeoutAtSeconds(50)
                    .build();
            sNetRequestManager = new BJNetRequestManager(client);
        }
        return sNetRequestManager;
    }

    /**
     * 计算sign
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder signParams = new StringBuilder();
        // Entries are joined as key then value with no separator, in the map's iteration order;
        // for example {time=123} gives time123, then the secret key is appended and the whole
        // string is MD5-hashed.
        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            signParams.append(key).append(value);
        }
        signParams.append(SECRET_KEY);
        String result = "";
        try {
            result = MD5.bytesToHex(MD5.getMD5Bytes(signParams.toString()));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Logger.e(TAG, "生成签名错误");
        }
        // Hex digits are uppercased, so the server must compare against an uppercase digest.
        result = result.toUpperCase();
        return result;
    }

    public static void release() {
        if (sNetRequestManager != null) {
            // Passes null as the tag to cancelCalls; does nothing when no request has created the
            // manager yet.
            sNetRequestManager.cancelCalls(null);
        }
    }

    public static BJNetCall requestGet(String url, BJNetCallbackV2 callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("requestGet-> Error, url is null");
            if (callback != null) {
                callback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return null;
        }
        BJNetCall call = getNetRequestManager().newGetCall(url);
        // Runs asynchronously with a null tag; the call is returned so the caller keeps a handle
        // to it.
        call.executeAsync(null, callback);
        return call;
    }

    /**
     * The callback is only used for the empty-URL failure and IO errors, which also return null;
     * the synchronous result is never passed to it.
     */
    public static BJNetCall requestGetSync(String url, BJNetCallbackV2 callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("requestGet-> Error, url is null");
            if (callback != null) {
                callback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return null;
        }
        BJNetCall call = getNetRequestManager().newGetCall(url);
        try {
            // Blocks the calling thread until the request completes.
            call.executeSync(null);
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null, new HttpException(e));
            }
            return null;
        }
        return call;
    }

    public static BJNetCall requestPost(String url, String postParam, BJNetCallbackV2 callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("requestPost-> Error, url is null!");
            if (callback != null) {
                callback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return null;
        }
        // An empty body fails the same way as an empty URL, so the callback gets onFailure rather
        // than nothing.
        if (TextUtils.isEmpty(postParam)) {
            Logger.e("requestPost-> Error, postParam is null!");
            if (callback != null) {
                callback.onFailure(null, new HttpException(new IllegalArgumentException()));
            }
            return null;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "hubble/2.1.18(Android)");
        // The body is sent as JSON with a fixed User-Agent header naming the SDK and Android.
        BJNetCall call = getNetRequestManager().newPostCall(url, BJRequestBody.createWithJson(postParam), headers);
        call.executeAsync(null, callback);

        return call;
    }

}
