/*
 * Wraps HubbleStatisticsSDK for the app's analytics. Each reporting method builds or fills a
 * string map of parameters and hands it to HubbleStatisticsSDK.onEvent or onEventV2, with a fixed
 * event type string ("2", "4" or "6") or one the caller supplies. initHubbleStatistic sets up and
 * starts the SDK from AppParam, the app version and the logged-in user, and setPrivacy later
 * switches user-data collection. startTrace and endTrace share the static
 * BaseApplication.TRACE_ID: startTrace creates it and endTrace reports and clears it, so endTrace
 * sends an event only after a startTrace. The network report methods turn request results and
 * timings into string extras under fixed function IDs.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.network.helper.NetworkLogUtil;

import java.util.HashMap;
import java.util.UUID;

public class HubbleUtil {

    /**
     * 上报点击事件
     *
     * @param loggerId 上报的事件Id
     */
    public static void onClickEvent(Context context, String loggerId, HashMap<String, String> parameters) {
        // Passes empty strings, so the map still gains "logger_id" and "index" keys, both empty.
        onClickEvent(context, loggerId, parameters, "", "");
    }

    /**
     * 上报点击事件
     *
     * @param loggerId 上报的事件Id
     * @param ltag     列表的标识ltag
     */
    public static void onClickEvent(@NonNull Context context, String loggerId, @Nullable HashMap<String, String> parameters, String ltag, String index) {
        // A null map is replaced by a new one. A map passed in is changed in place, keeps the two
        // added keys after the call, and has any earlier values under them overwritten.
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        // The list tag ltag goes under the key "logger_id". The loggerId argument is sent
        // separately, as the function ID.
        parameters.put("logger_id", ltag);
        parameters.put("index", index);

        // Sent with event type "2" and an empty string as the fourth argument, as in the other
        // onEvent calls here.
        HubbleStatisticsSDK.onEvent(context, "2", loggerId, "", parameters);
    }

    public static void onClickEvent(Context context, String functionID, HashMap<String, String> parameters, HashMap<String, String> postData) {
        // Unlike the five-argument overload, parameters is passed as given, with postData, and
        // gets no null check and no added keys.
        HubbleStatisticsSDK.onEvent(context, "2", functionID, "", parameters, postData);
    }

    public static void onClickEventV2(Context context, String loggerType, String loggerId, String param) {
        // V2 events take a logger type, a logger ID and one string param instead of a map. The
        // three-argument overload below passes "" as param.
        HubbleStatisticsSDK.onEventV2(context, "2", loggerType, loggerId, param);
    }

    public static void onClickEventV2(Context context, String loggerType, String loggerId) {
        HubbleStatisticsSDK.onEventV2(context, "2", loggerType, loggerId, "");
    }

    /**
     * 埋点
     *
     * @param type 事件类型
     */
    public static void onEvent(Context context, String functionID, String type, HashMap<String, String> parameters) {
        // The caller picks the event type here, while most other wrappers in this class fix it.
        HubbleStatisticsSDK.onEvent(context, type, functionID, "", parameters);
    }

    public static void onLoadedEvent(Context context, String functionID, HashMap<String, String> parameters) {
        HubbleStatisticsSDK.onEvent(context, "6", functionID, "", parameters);
    }

    public static void onShowEventV2(Context context, String loggerType, String loggerId, String param) {
        HubbleStatisticsSDK.onEventV2(context, "4", loggerType, loggerId, param);
    }

    /**
     * 页面埋点
     *
     * @param functionID 功能id
     */
    public static void onShowEvent(Context context, String functionID, HashMap<String, String> parameters) {
        HubbleStatisticsSDK.onEvent(context, "4", functionID, "", parameters);
    }

    /**
     * 页面曝光埋点。
     */
    public static void onShowEventV2(Context context, String loggerType, String param) {
        // param is passed in the logger ID position, and the last argument is "".
        HubbleStatisticsSDK.onEventV2(context, "4", loggerType, param, "");
    }

    public static void onShowEventV2(Context context, String loggerType) {
        // Uses the four-argument onEventV2, which takes no param argument.
        HubbleStatisticsSDK.onEventV2(context, "4", loggerType, "");
    }

    /**
     * 跨端业务统计-开始
     *
     * @param functionID 功能ID
     */
    public static void startTrace(Context context, String functionID, HashMap<String, String> parameters) {
        // Defaults the event type to "6", the same type that endTrace sends.
        startTrace(context, "6", functionID, parameters);
    }

    public static void startTrace(Context context, String eventType, String functionID, HashMap<String, String> parameters) {
        // As in onClickEvent, a map passed in is changed in place and keeps the "traceid" key.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        // 统计跨端业务统计 traceid 即uuid
        BaseApplication.TRACE_ID = UUID.randomUUID().toString();
        // Only one trace ID is held at a time. Calling startTrace again before endTrace replaces
        // it, and endTrace reports whichever ID is current.
        parameters.put("traceid", BaseApplication.TRACE_ID);
        HubbleStatisticsSDK.onEvent(context, eventType, functionID, "", parameters);
    }

    public static String getET(String url, String eventId, String traceId) {
        // The URL first goes through UrlUtils.checkEndWith, then three query pairs are appended.
        // For example, eventId "e1" and traceId "t1" add "eventId=e1&traceId=t1&triggerTime="
        // followed by the current epoch milliseconds.
        return UrlUtils.checkEndWith(url) + "eventId=" + eventId + "&traceId=" + traceId + "&triggerTime=" + System.currentTimeMillis();
    }

    /**
     * 跨端业务统计-结束
     */
    public static void endTrace(Context context, String functionID, HashMap<String, String> parameters) {
        // With no active trace (TRACE_ID empty, or cleared by an earlier endTrace) nothing is
        // reported, so a second endTrace after one startTrace does nothing.
        if (!TextUtils.isEmpty(BaseApplication.TRACE_ID)) {
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            parameters.put("traceid", BaseApplication.TRACE_ID);
            HubbleStatisticsSDK.onEvent(context, "6", functionID, "", parameters);
            // Clearing after the report ends the trace, and the next startTrace creates a new ID.
            BaseApplication.TRACE_ID = "";
        }
    }

    public static void requestApiReport(@Nullable Context context, int period, String path, String address, String isp, int status, int businessStatus, String msg) {
        // A null context drops the report without any error.
        if (context == null) {
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        // A period of 0 leaves the "period" key out of the extras.
        if (period != 0) {
            extras.put("period", String.valueOf(period));
        }
        extras.put("crxb_net_status", String.valueOf(status));
        extras.put("crxb_business_code", String.valueOf(businessStatus));
        extras.put("crxb_res_msg", msg);
        extras.put("path", path);
        extras.put("domain", address);
        extras.put("address_ip", isp);
        // The extras are also logged through MyLog.e before they are sent.
        MyLog.e("requestApiReport", extras.toString());
        // Uses a fixed function ID with event type "6".
        HubbleStatisticsSDK.onEvent(context, "6", "4710495671183360", "", extras);
    }


    /**
     * path 路径
     * total 当前请求耗时
     * dnsTime DNS耗时
     * secureConnectTime 安全连接耗时
     * connectTime 连接耗时
     * requestHeadersTime 请求头耗时
     * requestBodyTime 请求体耗时
     * responseHeadersTime 响应头耗时
     * responseBodyTime 响应体耗时
     */
    public static void requestApiFullReport(Context context, String path, boolean hasTotal, long total, long dnsTime, long secureConnectTime, long connectTime, long requestHeadersTime, long requestBodyTime, long responseHeadersTime, long responseBodyTime, String server_ip) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("path", path);
        // "choose_type" is "1" when hasTotal is true, else "0". total is sent either way.
        extras.put("choose_type", hasTotal ? "1" : "0");
        extras.put("total", String.valueOf(total));
        extras.put("dns", String.valueOf(dnsTime));
        extras.put("secure_connect", String.valueOf(secureConnectTime));
        extras.put("connect", String.valueOf(connectTime));
        extras.put("request_headers", String.valueOf(requestHeadersTime));
        extras.put("request_body", String.valueOf(requestBodyTime));
        extras.put("response_headers", String.valueOf(responseHeadersTime));
        extras.put("response_body", String.valueOf(responseBodyTime));
        // A null or empty server_ip is sent as "".
        extras.put("server_ip", TextUtils.isEmpty(server_ip) ? "" : server_ip);
        NetworkLogUtil.log(HubbleUtil.class, "requestApiFullReport__path_" + path + "__total__" + total + "__dnsTime__" + dnsTime + "__secureConnectTime__" + secureConnectTime + "__connectTime__" + connectTime + "__requestHeaderTime__" + requestHeadersTime + "__requestBodyTime__" + requestBodyTime + "__responseHeaderTime__" + responseHeadersTime + "__responseBodyTime__" + responseBodyTime);
        HubbleStatisticsSDK.onEvent(context, "6", "6730486778324992", "", extras);
    }

    /**
     * 获取页面的来源
     */
    public static HashMap<String, String> getPageSource(String source) {
        // Returns a new map on each call, so callers can add keys before they pass it to an event
        // method.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("source_page", source);
        return extra;
    }

    /**
     * 初始化埋点配置
     *
     * @param context App context
     * @param role    用户角色
     * @param type    用户身份类型
     */
    public static void initHubbleStatistic(Context context, int envIsDebug, String role, String type) {
        // Builds AppInfo from AppParam, the app version and the login state. It then sets the
        // network options, logging and report mode before initSDK.
        AppInfo appInfo = new AppInfo();
        appInfo.channel = AppParam.CHANNEL_ID;
        appInfo.userRole = role;
        appInfo.version = AppUtils.getAppVersionName(context);
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = type;
        //环境参数 (0:生产环境, 1:测试环境)
        appInfo.environment = (envIsDebug == 1) ? 0 : 1;
        appInfo.deviceId = AppParam.IMEI;
        // userId is the logged-in user's number, or null when no one is logged in. In this class
        // it is set only here, at init time.
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            appInfo.userId = UserHolderUtil.getUserHolder().getUser().number;
        } else {
            appInfo.userId = null;
        }
        // 是否允许拦截发送的日志
        HubbleStatisticsSDK.setRestrictNetwork(true);
        // 上报网络策略
        HubbleStatisticsSDK.setReportNetwork(30);
        // envIsDebug 1 selects LogLevel.off with ReportMode.delay. Any other value selects
        // LogLevel.debug with ReportMode.wifiRealTime.
        if (envIsDebug == 1) {
            HubbleStatisticsSDK.setDebug(LogLevel.off);
            HubbleStatisticsSDK.initSDK(context, appInfo, ReportMode.delay);
        } else {
            HubbleStatisticsSDK.setDebug(LogLevel.debug);
            HubbleStatisticsSDK.initSDK(context, appInfo, ReportMode.wifiRealTime);
        }
        // 启用用户数据采集，在初始化Sdk后调用
        HubbleStatisticsSDK.setEnableCollectUserData(true);
    }

    /**
     * 设置是否允许采集用户数据
     */
    public static void setPrivacy(boolean isHide) {
        // isHide is passed unchanged to setEnableCollectUserData, the same call that
        // initHubbleStatistic makes with true.
        HubbleStatisticsSDK.setEnableCollectUserData(isHide);
    }


    /**
     * 支持重试时的异常上报
     *
     * @param reportType    上报类型
     * @param reportMessage 上报内容
     */
    public static void reportTryException(boolean isFail, String reportType) {
        // Passes an empty message, so the report carries no "reportMessage" key.
        reportTryException(isFail, reportType, "");
    }

    public static void reportTryException(boolean isFail, String reportType, String reportMessage) {
        // Reports nothing when reportType is empty or there is no application instance, because
        // that instance is the context sent to the SDK.
        if (TextUtils.isEmpty(reportType) || BaseApplication.getInstance() == null) return;
        // Sends only when SwitcherManager.isToggleSwitch("reportException", false) returns true.
        if (!SwitcherManager.isToggleSwitch("reportException", false)) return;
        HashMap<String, String> extra = new HashMap<>();
        // isFail true is sent as "0", false as "1".
        extra.put("reportMode", isFail ? "0" : "1");
        extra.put("reportType", reportType);
        if (!TextUtils.isEmpty(reportMessage)) {
            extra.put("reportMessage", reportMessage);
        }
        // Sent with event type "2" under a fixed function ID.
        HubbleStatisticsSDK.onEvent(BaseApplication.getInstance(), "2", "6963368769775616", "", extra);
    }
}
