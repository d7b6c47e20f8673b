/*
 * Sends a caught throwable to Bugly. For an OutOfMemoryError it first builds a small summary of
 * the error info, giving each entry's size and not its contents, so the report needs little
 * memory. For example, {"ssid": "home", "list": [a, b]} gives "ssid=4,list=2,".
 */
package com.valravia.hubble.sdk.mananger;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

public class DeviceInfoExceptionHandler {
    public static void report(Map<String, Object> errorInfo, Throwable throwable) {
        int errorInfoSize = 0;
        if (!(throwable instanceof OutOfMemoryError)) {
            CrashReport.postCatchedException(throwable);
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            if (errorInfo != null) {
                // Saved before the loop so that the fallback message below can still give the
                // entry count.
                errorInfoSize = errorInfo.size();
                for (Map.Entry<String, Object> entry : errorInfo.entrySet()) {
                    Object value = entry.getValue();
                    int valueSize = 0;
                    if (value instanceof List) {
                        valueSize = ((List<?>) value).size();
                    } else if (value instanceof Map) {
                        valueSize = ((Map<?, ?>) value).size();
                    } else if (value instanceof String) {
                        valueSize = ((String) value).length();
                    }
                    sb.append(entry.getKey()).append("=").append(valueSize).append(",");
                }
                // The wifiManager entry counts only as its own map size in the loop, so the length
                // of its scanResults list is added separately here.
                if (errorInfo.get("wifiManager") instanceof Map) {
                    List<?> list = (List<?>) ((Map<?, ?>) errorInfo.get("wifiManager")).get("scanResults");
                    sb.append("wifi list = ").append(list.size());
                }
            }
        } catch (Throwable ignored) {

        }
        try {
            CrashReport.postCatchedException(new DeviceInfoOOMException(sb.toString(), throwable));
        } catch (OutOfMemoryError ignored) {
            // If building the summary report runs out of memory, it falls back to a message that
            // carries only the entry count.
            CrashReport.postCatchedException(new DeviceInfoOOMException("errorInfo throws OOM size: " + errorInfoSize, throwable));
        }
    }

    static class DeviceInfoOOMException extends RuntimeException {
        DeviceInfoOOMException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
