/*
 * Sends requests through the shared ClientHolder client and turns the server's JSON replies into
 * ApiListener callbacks. get, post and upload each replace a null HttpParams with a new one and
 * attach the current user's auth token before sending. For get and post, a reply with headers goes
 * to doSuccess, which logs it, reads "code" and compares it with the success code for that URL. A
 * match hands the parsed data field to the listener; any other code becomes a failure message.
 * Transport failures go to doFailed, which logs, reports to crash reporting and an analytics
 * event, then notifies the listener.
 */
package com.hk.zenvenix.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.NetException;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class Request {

    public static <T> IRequest get(Context context, String url, HttpParams params, final Class<T> clazz, final ApiListener<T> listener) {
        if (params == null) {
            params = new HttpParams();
        }
        // The query-parameter map is captured so both outcomes log what was sent; doSuccess later
        // adds a "date" entry into this same map, so the params object is changed after a
        // successful reply.
        final HashMap urlParamsMap = params.urlParams;
        params.setAuthToken(UserHolderUtil.getUserHolder().getAutoAuth());
        return ClientHolder.client.get(context, url, params, new NewAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Headers headers, int code, byte[] responseBody) {
                doSuccess(headers, responseBody, url, urlParamsMap, clazz, listener);
            }

            // Only the variant with headers reaches doSuccess; this one leaves the listener
            // without a callback.
            @Override
            public void onSuccess(int code, byte[] responseBody) {

            }

            // Passes 0 as statusCode and a null error, so doFailed reports a throwable built from
            // the codes and body rather than a real exception.
            @Override
            public void onFailure(int responseCode, byte[] responseBody, Throwable error) {
                doFailed(context, url, urlParamsMap, 0, responseCode, responseBody, null, listener);
            }

            // findCode is the value the listener finally receives as its failure code; statusCode
            // only appears in the crash report text.
            @Override
            public void onFailure(int statusCode, int findCode, byte[] responseBody, Throwable error) {
                doFailed(context, url, urlParamsMap, statusCode, findCode, responseBody, error, listener);
            }
        });
    }


    /**
     * Same flow as get, except that the JSON body parameters are logged in place of the query
     * parameters.
     */
    public static <T> IRequest post(Context context, String url, HttpParams params, final Class<T> clazz, final ApiListener<T> listener) {
        if (params == null) {
            params = new HttpParams();
        }
        params.setAuthToken(UserHolderUtil.getUserHolder().getAutoAuth());
        final HashMap jsonParamsMap = params.jsonParams;
        return ClientHolder.client.post(context, url, params, new NewAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Headers headers, int code, byte[] responseBody) {
                doSuccess(headers, responseBody, url, jsonParamsMap, clazz, listener);
            }

            @Override
            public void onSuccess(int code, byte[] responseBody) {

            }

            @Override
            public void onFailure(int responseCode, byte[] responseBody, Throwable error) {
                doFailed(context, url, jsonParamsMap, 0, responseCode, responseBody, null, listener);
            }

            @Override
            public void onFailure(int statusCode, int findCode, byte[] responseBody, Throwable error) {
                doFailed(context, url, jsonParamsMap, statusCode, findCode, responseBody, error, listener);
            }
        });
    }


    /**
     * No JSON parsing or listener mapping happens here; the caller's progress handler receives the
     * raw callbacks.
     */
    public static IRequest upload(Context context, String url, HttpParams params, ProgressAsyncRSHttpHandler handler) {
        if (params == null) {
            params = new HttpParams();
        }
        params.setAuthToken(UserHolderUtil.getUserHolder().getAutoAuth());
        return ClientHolder.client.upload(context, url, params, handler);
    }

    /**
     * A null body yields "unknow", while an empty body yields "" and, with no error, skips the
     * crash report. For example, statusCode 0, code 500 and body "x" report
     * "responseCode=0/code=500/x".
     */
    private static void doFailed(Context context, String url, HashMap<String, ?> map, int statusCode, int code, byte[] responseBody, Throwable error, ApiListener listener) {
        String msg = "unknow";
        if (responseBody != null) {
            msg = new String(responseBody);
        }

        handleBJRemoteLog(url, mapToJson(map), msg);

        HashMap<String, String> errorParams = new HashMap<>();
        errorParams.put("msg", msg);
        if (error != null) {
            // A NetException is unwrapped so that crash reporting records the exception it
            // carries.
            if (error instanceof NetException) {
                CrashReport.postCatchedException(((NetException) error).getThrowable());
            } else {
                CrashReport.postCatchedException(error);
            }
        } else if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new Throwable("responseCode=" + statusCode + "/code=" + code + "/" + msg));
        }

        // The analytics event is sent on every failure, whatever the codes, with the message as
        // its only parameter.
        HubbleUtil.onShowEvent(context, "35396743", errorParams);

        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }

    /**
     * Expects non-null headers, body and map, and a JSON body with an integer "code". The success
     * code and the keys for data, message and trace are all looked up per URL through HttpUtil.
     */
    private static <T, K> void doSuccess(Headers headers, byte[] responseBody, String url, HashMap<String, K> map, Class<T> clazz, final ApiListener<T> listener) {
        String msg = new String(responseBody);
        String currentDate = headers.get("date");
        // The response's date header is written into the caller's parameter map so it shows up in
        // the logged params; a missing header stores null.
        map.put("date", (K) currentDate);
        handleBJRemoteLog(url, mapToJson(map), msg);

        // 网络返回数据在这里解析
        JSONObject jsonObject = JsonParse.parseObject(msg);
        final int code = jsonObject.getInteger("code");
        final int successCode = HttpUtil.getSuccessCode(url);
        final String trace = jsonObject.getString(HttpUtil.getLoggerIdKey(url));

        if (code == successCode) {
            String object = jsonObject.getString(HttpUtil.getDataKey(url));
            // The data field is parsed into clazz; the listener gets the object, the raw body and
            // the trace value.
            T t = JsonParse.parseJavaObject(object, clazz);
            if (listener != null) {
                listener.onSuccess(t, msg, trace);
            }
        } else {
            // These three codes set CANCEL_LOGIN to 1 and cancel the held user before the listener
            // hears of the failure.
            if (code == 1004 || code == 1003 || code == 1005) {
                UserHolderUtil.CANCEL_LOGIN = 1;
                UserHolderUtil.getUserHolder().cancelUser();
            }
            StringBuilder errorMsg = new StringBuilder();
            // 17031 时直接以完整响应内容作为错误信息
            if (code == 17031) {
                errorMsg.append(msg);
            } else {
                // For example, a message "fail" with trace "0123456789AB" becomes
                // "fail(0123456789)".
                errorMsg.append(jsonObject.getString(HttpUtil.getMessageKey(url)));
                if (!TextUtils.isEmpty(trace)) {
                    // Only the first 10 characters of the trace are shown; a trace shorter than 10
                    // characters is shown whole.
                    errorMsg.append("(").append(trace.substring(0, Math.min(10, trace.length()))).append(")");
                }
            }
            if (listener != null) {
                listener.onFailed(code, errorMsg.toString());
            }
        }
    }

    /**
     * Builds one JSON record with url, params and result and writes it to the remote log, passing
     * 12 as the second argument.
     */
    public static void handleBJRemoteLog(String url, String params, String body) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("params", params);
        jsonObject.put("result", body);

        BJRemoteLog.w(jsonObject.toString(), 12);
    }

    /**
     * A null or empty map gives ""; otherwise each entry is copied into a JSON object. If copying
     * throws, the trace is printed and the entries copied so far are still serialized.
     */
    public static <T> String mapToJson(HashMap<String, T> jsonMap) {
        String json = "";
        if (jsonMap != null && jsonMap.size() > 0) {
            JSONObject jsons = new JSONObject();
            try {
                for (Map.Entry<String, T> entry : jsonMap.entrySet()) {
                    jsons.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            json = jsons.toJSONString();
        }
        return json;
    }

}
