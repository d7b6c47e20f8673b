/*
 * Turns crashes into Hubble crash events. The Bugly callback onCrashHandleStart and the static
 * report methods each build a string map of crash fields and hand it to sendCrashEvent.
 * sendCrashEvent checks the event filter, wraps the map as JSON in a single PerformanceMsg and
 * posts it to the shunt host URL. Send results are only logged, so a failed upload is not retried
 * here.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.filter.EventFilter;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.shunt.performance.PerformanceMsg;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 崩溃日志收集，用于打点
 */
public class CrashHandler extends CrashReport.CrashHandleCallback {
    private final static String TAG = "CrashHandler";


    public CrashHandler(Context context) {
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        HashMap<String, String> crashMsg = createCrashMsg(crashType, errorType, errorMessage, errorStack);
        sendCrashEvent(crashMsg);
        Logger.d(TAG, "crash : " + crashMsg.toString());
        return crashMsg;
    }

    private HashMap<String, String> createCrashMsg(int crashType, String errorType, String errorMessage, String errorStack) {
        HashMap<String, String> crashMap = new HashMap<>();
        crashMap.put("crashType", String.valueOf(crashType));
        crashMap.put("errorType", errorType);
        crashMap.put("errorMessage", errorMessage);
        crashMap.put("errorStack", errorStack);
        crashMap.put("errorTime", String.valueOf(System.currentTimeMillis()));
        return crashMap;
    }

    public static void report(String message, Throwable e) {
        // Passes an empty crash id, so errorIdx is sent as an empty string.
        report(message, "", e);
    }

    public static void sendCrashEvent(final HashMap<String, String> data) {
        final String eventId = HubbleConstants.EVENT_CRASH;
        // A filtered event returns before data is touched, so the caller's map stays without
        // event_id.
        if (EventFilter.getInstance().isFilter(eventId, data))
            return;
        final List<PerformanceMsg> list = new ArrayList<>();
        // This writes into the caller's map, and that same map is then serialized, logged and, on
        // the Bugly path, returned.
        data.put("event_id", eventId);
        PerformanceMsg msg = new PerformanceMsg();
        msg.setEventType(EventType.CLICK.getType());
        msg.setAppInfo(HubbleStatisticsSDK.getAppInfo("default_tag"));
        msg.setTime(System.currentTimeMillis());
        // The whole crash map, event_id included, travels as one JSON string in customParam.
        msg.setCustomParam(GsonUtil.getGson().toJson(data));
        list.add(msg);
        Logger.d(TAG, "start crash report : " + data.toString());
        // An Exception thrown while starting the request is printed and swallowed, so it does not
        // reach the code reporting the crash.
        try {
            RequestManager.sendStatisticsData(UrlConstants.getHubbleShuntHostUrl(), list, new BJNetCallbackV2<BJResponse>() {
                @Override
                public void onResponse(Call call, BJResponse response) {
                    Logger.d(TAG, "crash report success： " + data.toString());
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    Logger.d(TAG, "crash report error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void report(String message, String crashUuid, Throwable e) {
        HashMap<String, String> crashMap = new HashMap<>();
        // Manual reports are always tagged crashType 1 and errorType crashedException, while the
        // Bugly path copies Bugly's own values.
        crashMap.put("crashType", String.valueOf(1));
        crashMap.put("errorType", "crashedException");
        crashMap.put("errorMessage", message);
        crashMap.put("errorIdx", String.valueOf(crashUuid));
        crashMap.put("errorTime", String.valueOf(System.currentTimeMillis()));

        // With a null throwable, no errorStack key is added at all.
        if (e != null) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            StringBuilder stringBuilder = new StringBuilder();
            if (stackTrace != null) {
                for (StackTraceElement stackTraceElement : stackTrace) {
                    // A semicolon follows each frame, so two frames give
                    // "a.B.run(B.java:10);a.C.main(C.java:3);", and a null frame leaves an empty
                    // slot ";".
                    stringBuilder.append(stackTraceElement != null ? stackTraceElement.toString() : "");
                    stringBuilder.append(";");
                }
            }
            crashMap.put("errorStack", stringBuilder.toString());
        }

        sendCrashEvent(crashMap);
    }
}
