/*
 * Helpers for call tracing: the time between two recorded events, and a URL without its query.
 */
package com.hk.zenvenix.common.network.helper;

import android.text.TextUtils;

import java.util.Map;

public class NetworkUtil {

    /**
     * 求指定时间耗时
     */
    public static long getEventCostTime(Map<String, Long> networkEventsMap, String startEventKey, String endEventKey) {
        // Returns 0 unless both events were recorded; the order is not checked, so an end earlier
        // than its start gives a negative value.
        if (networkEventsMap.containsKey(startEventKey)
                && networkEventsMap.containsKey(endEventKey)) {
            long endTime = networkEventsMap.get(endEventKey);
            long startTime = networkEventsMap.get(startEventKey);
            return (endTime - startTime);
        }
        return 0;
    }

    /**
     * 拿到干净的地址
     */
    public static String getUrlNoArgu(String url) {
        String cleanUrl = url;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            cleanUrl = url.substring(0, url.indexOf("?"));
        }
        return cleanUrl;
    }

}
