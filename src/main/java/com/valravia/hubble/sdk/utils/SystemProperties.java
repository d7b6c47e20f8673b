/*
 * Reads an Android system property by calling android.os.SystemProperties.get through reflection.
 * A null result, or any throwable (which is reported to Bugly), yields an empty string.
 */
package com.valravia.hubble.sdk.utils;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.util.Map;

public class SystemProperties {
    public static String get(String key) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class);
            getMethod.setAccessible(true);
            String value = (String)getMethod.invoke(null, key);
            if (value == null){
                return "";
            }
            return value;
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    public static void save(Map<String, Object> data, String key) {
        // Stores the value under the property's own key, so a missing property becomes an
        // empty-string entry.
        data.put(key, get(key));
    }

}
