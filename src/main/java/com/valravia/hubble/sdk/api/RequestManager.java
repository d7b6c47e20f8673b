/*
 * Builds signed request payloads for the analytics SDK's configuration, timestamp and report
 * endpoints and hands them to ServerAPI to send. The config and timestamp calls share one recipe:
 * fill a LinkedHashMap, sign it with ServerAPI.getSign, add the sign, serialize to JSON and POST
 * to a URL from UrlConstants. Report calls instead POST a JSON array of each message's aesString()
 * output, or GET a URL with a query string. The shared state read here is the "default_tag" app
 * info and the system info held by HubbleStatisticsSDK. UrlConstants.initApiHost must have run
 * first so the URLs have hosts.
 */
package com.valravia.hubble.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.valravia.hubble.HubbleIDHelper;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.shunt.performance.PerformanceMsg;
import com.valravia.hubble.sdk.utils.CommonSpUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestManager {

    private static final String TAG = "RequestManager";

    /**
     * 获取并设置item 的发送频率 deviceInfo
     */
    public static void fetchDeviceInfoSendConfig(Context context, BJNetCallbackV2 callback) {
        // A LinkedHashMap keeps insertion order, and getSign joins entries in iteration order, so
        // the order of the puts below fixes the signed string: appType, deviceId, time.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        CommonSpUtil commonSpUtil = new CommonSpUtil(context);
        // Falls back to the app info cached by CommonSpUtil when the SDK holds none under
        // "default_tag", and stores it back so later calls skip the lookup; the cached value may
        // itself be null, in which case appType is left out.
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.setAppInfo("default_tag", commonSpUtil.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            map.put("appType", appInfo.type);
        }
        map.put("deviceId", getDeviceId(context));
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The sign is computed before it is put into the map, so it covers only the other fields;
        // the server must rebuild the same ordered string to check it.
        String sign = ServerAPI.getSign(map);
        map.put("sign", sign);
        String params = GsonUtil.getGson().toJson(map);
        ServerAPI.requestPost(UrlConstants.getDeviceInfoSendConfig(), params, callback);
    }


    /**
     * 获取并设置item 的发送频率  installList
     */
    public static void fetchInstalledSendConfig(Context context, BJNetCallbackV2 callback) {
        // Same recipe as fetchDeviceInfoSendConfig; only the target URL differs.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        CommonSpUtil commonSpUtil = new CommonSpUtil(context);
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.setAppInfo("default_tag", commonSpUtil.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            map.put("appType", appInfo.type);
        }
        map.put("deviceId", getDeviceId(context));
        map.put("time", String.valueOf(System.currentTimeMillis()));
        String sign = ServerAPI.getSign(map);
        map.put("sign", sign);
        String params = GsonUtil.getGson().toJson(map);
        ServerAPI.requestPost(UrlConstants.getInstalledSendConfig(), params, callback);
    }


    /**
     * 获取远程时间戳
     */
    public static void fetchRemoteTimestamp(Context context, BJNetCallbackV2 callback) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // No appType is added here, so only deviceId and time are signed.
        map.put("deviceId", getDeviceId(context));
        map.put("time", String.valueOf(System.currentTimeMillis()));
        String sign = ServerAPI.getSign(map);
        map.put("sign", sign);
        String params = GsonUtil.getGson().toJson(map);
        ServerAPI.requestPost(UrlConstants.getRemoteTsUrl(), params, callback);
    }

    /**
     * 获取deviceId
     */
    private static String getDeviceId(Context context) {
        // Order of preference: the deviceId in the SDK's system info, then the IMEI from
        // HubbleIDHelper, then its UUID string when the IMEI is null or empty.
        String deviceId = "";
        if (HubbleStatisticsSDK.getSystemInfo() != null && HubbleStatisticsSDK.getSystemInfo().deviceId != null) {
            deviceId = HubbleStatisticsSDK.getSystemInfo().deviceId;
        } else {
            deviceId = HubbleIDHelper.getInstance(context).getImei();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = HubbleIDHelper.getInstance(context).getUUIDStr();
            }
        }
        return deviceId;
    }

    /**
     * 查询是否需要获取获取OAID
     */
    public static void getTheOaidSdkConfig(Context context, BJNetCallbackV2 callback) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        CommonSpUtil commonSpUtil = new CommonSpUtil(context);
        if (HubbleStatisticsSDK.getAppInfo("default_tag") == null) {
            HubbleStatisticsSDK.setAppInfo("default_tag", commonSpUtil.getAppInfo());
        }
        AppInfo appInfo = HubbleStatisticsSDK.getAppInfo("default_tag");
        if (appInfo != null) {
            map.put("appType", appInfo.type);
        }
        // Unlike the other config calls, no deviceId is sent, so the sign covers appType (when
        // present) and time only.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        String sign = ServerAPI.getSign(map);
        map.put("sign", sign);
        String params = GsonUtil.getGson().toJson(map);
        ServerAPI.requestPost(UrlConstants.getIsOpenSDK(), params, callback);
    }

    /**
     * 上传给到迁移服务器
     */
    public static void sendInstantMsg(String params, BJNetCallbackV2 callback) {
        // A null or empty payload is dropped without invoking the callback, so the caller gets no
        // failure notice in that case.
        if (!TextUtils.isEmpty(params)) {
            // post send data to server
            ServerAPI.requestPost(UrlConstants.getInstantUrl(), params, callback);
        }
    }

    // ------------------- live report ---------------------

    /**
     * live report
     */
    public static BJNetCall sendLiveDataMsg(HashMap<String, String> params, BJNetCallbackV2 callback) {
        // Returns null and leaves the callback uncalled for null or empty params; otherwise it
        // returns the started GET call.
        if (params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder urlSb = new StringBuilder(UrlConstants.getSingleReportUrl());
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = params.get(key);
            // Each pair is appended raw as key=value& after the base URL, which already ends in
            // "?"; the order follows HashMap iteration. Example: params {a=1} with did X give
            // base?a=1&did=X.
            urlSb.append(key).append("=").append(value).append("&");
        }

        // did is always appended last, so it uses up the trailing & left by the loop; it is empty
        // when no system info is set.
        urlSb.append("did").append("=").append(HubbleStatisticsSDK.getSystemInfo() != null ? HubbleStatisticsSDK.getSystemInfo().did : "");

        String url = urlSb.toString();
        Logger.d("url:" + url);

        return ServerAPI.requestGet(url, callback);
    }

    /**
     * 原始上报
     */
    public static void sendStatisticsData(List<Message> list, BJNetCallbackV2 callback) throws Exception {
        StringBuilder requestParam = new StringBuilder();
        requestParam.append("[");
        // Walks the list from last to first, so the array holds messages in reverse list order,
        // and null entries are skipped. Each entry becomes a quoted aesString() followed by a
        // comma; list [A, B] gives ["B","A"] after the trim below.
        for (int i = list.size() - 1; i >= 0; i--) {
            Message message = list.get(i);
            if (message == null) {
                continue;
            }
            // Each message that is sent gets a requestAPI trace before it is serialized.
            message.addTrace("requestAPI");
            requestParam.append("\"");
            requestParam.append(message.aesString());
            requestParam.append("\"");
            requestParam.append(",");
        }
        // Removes the comma left after the last appended entry before the array is closed.
        requestParam.deleteCharAt(requestParam.length() - 1);
        requestParam.append("]");
        Logger.d(TAG, "batchSend-> postParam=" + requestParam.toString());
        ServerAPI.requestPost(UrlConstants.getUploadUrl(), requestParam.toString(), callback);
    }


    /**
     * 快照上报
     */
    public static void sendStatisticsData(String topic, List<PerformanceMsg> list, BJNetCallbackV2 callback) throws Exception {
        StringBuilder requestParam = new StringBuilder();
        requestParam.append("[");
        // Builds the array the same way as the Message overload, but the topic string itself is
        // the POST URL and no trace is added.
        for (int i = list.size() - 1; i >= 0; i--) {
            PerformanceMsg message = list.get(i);
            if (message == null) {
                continue;
            }
            requestParam.append("\"");
            requestParam.append(list.get(i).aesString());
            requestParam.append("\"");
            requestParam.append(",");
        }
        requestParam.deleteCharAt(requestParam.length() - 1);
        requestParam.append("]");
        Logger.d(TAG, "batchSend-> postParam=" + requestParam.toString());
        ServerAPI.requestPost(topic, requestParam.toString(), callback);
    }

}
