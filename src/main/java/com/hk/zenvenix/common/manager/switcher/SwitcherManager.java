/*
 * Keeps named option groups as JSON objects in one static map that is loaded when the class
 * initializes and can be replaced one group at a time through updateSwitcher. getConfigParam finds
 * a group through getConfigJSONObject and reads a string from it. isToggleSwitch reads booleans
 * only from the ConfigManager.CONFIG_SWITCHER group, and getCustomParam is the string read on that
 * same group. A missing group, a missing key or an empty value gives the caller's default, and a
 * conversion exception is reported through CrashReport instead of thrown.
 */
package com.hk.zenvenix.common.manager.switcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用的开关配置
 * 按选项组保存开关与配置内容，提供读取与更新
 */

public class SwitcherManager {

    public static final String COMMON_FIX            = "commonFix";
    public static final String FIX_RV_INDEX_OUT        = "fixRvIndexOut";
    private static final Map<String, JSONObject> sSwitcherMap = new HashMap<>();

    static {
        // Runs once at class initialization, so whatever ConfigManager.loadConfigMap does with the
        // map is finished before the first read or update.
        ConfigManager.loadConfigMap(sSwitcherMap);
    }

    /**
     * @param configKey 选项组名称
     * @param key 选项名称
     * @return 选项配置内容
     */
    public static String getConfigParam(String configKey, String key) {
        return getConfigParam(configKey, key, "");
    }

    /**
     * 获取选项配置内容
     *
     * @param configKey    选项组名称
     * @param key          选项名称
     * @param defaultValue 默认值
     * @return String
     */
    public static String getConfigParam(String configKey, String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String param = defaultValue;
        JSONObject json = getConfigJSONObject(configKey);
        if (json == null) {
            return defaultValue;
        }
        try {
            if (json.containsKey(key)) {
                param = json.getString(key);
            }
        } catch (Exception e) {
            // The failed read is reported and param keeps defaultValue.
            CrashReport.postCatchedException(e);
        }
        // An empty stored value counts as absent. With a group {"a":"x","b":""} and default "d",
        // key a gives "x", while b and a missing key c both give "d".
        return TextUtils.isEmpty(param) ? defaultValue : param;
    }

    public static String getCustomParam(String key) {
        return getCustomParam(key, "");
    }

    /**
     * 获取自定义开关配置内容
     *
     * @param key          开关名称
     * @param defaultValue 默认的值
     * @return String
     */
    public static String getCustomParam(String key, String defaultValue) {
        return getConfigParam(ConfigManager.CONFIG_SWITCHER, key, defaultValue);
    }

    /**
     * 获取配置项组
     *
     * @param configKey 选项组名称
     * @return JSONObject
     */
    public static JSONObject getConfigJSONObject(String configKey) {
        // An empty map or a missing group gives a fresh empty object, so writes to it are lost. A
        // stored group is returned itself, so changes to it show in later reads.
        if (sSwitcherMap == null || sSwitcherMap.isEmpty()) {
            return new JSONObject();
        }
        if (!sSwitcherMap.containsKey(configKey)) {
            return new JSONObject();
        }
        JSONObject object = sSwitcherMap.get(configKey);
        if (object == null) {
            return new JSONObject();
        }
        return object;
    }

    public static boolean isToggleSwitch(String key) {
        return isToggleSwitch(key, false);
    }

    /**
     * 功能开关
     *
     * @param key          开关名称
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean isToggleSwitch(String key, boolean defaultValue) {
        // An empty map or empty key goes straight to defaultValue. Only the CONFIG_SWITCHER group
        // is consulted, whatever the key.
        if (sSwitcherMap != null && !sSwitcherMap.isEmpty() && !TextUtils.isEmpty(key)) {
            if (!sSwitcherMap.containsKey(ConfigManager.CONFIG_SWITCHER)) {
                return defaultValue;
            }
            JSONObject json = sSwitcherMap.get(ConfigManager.CONFIG_SWITCHER);
            if (json == null) {
                return defaultValue;
            }
            try {
                if (json.containsKey(key)) {
                    defaultValue = json.getBooleanValue(key);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        return defaultValue;
    }

    /**
     * 更新某一个switcher
     * @param key 选项组名称
     * @param jsonObject 选项组内容
     */
    public static void updateSwitcher(String key, JSONObject jsonObject){
        if(jsonObject != null && !TextUtils.isEmpty(key) && sSwitcherMap != null){
            // Replaces the whole group, so keys from the old object are not kept. A null object or
            // an empty name leaves the map unchanged.
            sSwitcherMap.put(key,jsonObject);
        }
    }
}
