/*
 * Fetches remote configs for a set of keys by POSTing them to a switcher endpoint, then reads each
 * key's value from the response's "config" object as a JSONObject or JSONArray. Parsed values can
 * be cached in a private preferences file, with a per-key version that skips unchanged writes;
 * object values are also handed to SwitcherManager. The static set sConfigKeys, replaced or
 * refilled by the setters, drives fetchConfig and loadConfigMap, while outSaveToSpKeys lists keys
 * that are never cached. Requests go fetchConfig or fetchDetail, then fetchConfigList, then the
 * network callback, then handleResponse, and finally the caller's callback, which gets either
 * typed success or a ConfigEnum failure code.
 */
package com.hk.zenvenix.common.manager.switcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigManager {
    public static String CONFIG_SWITCHER = "androidSwitcher";
    /**
     * Built once when the class loads, so the switcher base URL must be final by then.
     */
    private static final String SWITCHER_API = UrlConstant.getSwitcherBaseUrl() + "sapi/v1/basicExpLogic/ConfigAPI/GetFeatureConfig";
    public static Set<String> sConfigKeys = new HashSet<>();
    /**
     * 结果值不存入sp的配置key
     */
    private static Set<String> outSaveToSpKeys = new HashSet<>();

    static {
        // Until a setter runs, only CONFIG_SWITCHER is fetched and loaded.
        sConfigKeys.add(CONFIG_SWITCHER);
    }

    private static final String HK_CONFIG_NAME = "hk_config_name";
    private static final String SP_KEY_VERSION = "version";
    /**
     * Stays 0 until a response carries a timestamp. It is reset to 0 if that value can't be read
     * as a long.
     */
    private static long sLastTimeStamp = 0;


    private static void clearConfigKeys() {
        // Keeps the current set instance when there is one and empties it in place.
        if (sConfigKeys == null) {
            sConfigKeys = new HashSet<>();
        } else if (!sConfigKeys.isEmpty()) {
            sConfigKeys.clear();
        }
    }

    /**
     * 最近一次响应中的时间戳
     */
    public static long getLastTimeStamp() {
        return sLastTimeStamp;
    }

    public static void loadConfigMap(Map<String, JSONObject> configMap) {
        Application application = BaseApplication.getInstance();
        if (application == null) {
            return;
        }
        Context context = application.getApplicationContext();
        if (context == null) {
            return;
        }

        // This is the same preferences file that updateConfig writes, so this reads back values
        // cached by earlier fetches.
        SharedPreferences sp = context.getSharedPreferences(HK_CONFIG_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }

        if (sConfigKeys == null || sConfigKeys.isEmpty()) {
            return;
        }

        Iterator<String> iterator = sConfigKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A key that was never cached reads as an empty string. Whatever parseObject returns
            // for it is stored; if it throws, the empty JSONObject created just above is kept.
            String value = sp.getString(key, "");
            JSONObject config = new JSONObject();
            try {
                config = JSON.parseObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every key in sConfigKeys gets an entry in the map, whether or not a value was
            // cached.
            configMap.put(key, config);
        }
    }

    /**
     * 设置key的同时可以设置是否将结果值缓存sp中
     */
    public static void setConfigInfoList(List<ConfigInfo> keys) {
        // Only sConfigKeys is reset. Entries already in outSaveToSpKeys from earlier calls remain.
        if (keys == null || keys.isEmpty()) {
            clearConfigKeys();
            return;
        }

        clearConfigKeys();
        for (ConfigInfo configInfo : keys) {
            // Null entries and blank keys are skipped, so they are neither fetched nor excluded
            // from caching.
            if (configInfo == null || TextUtils.isEmpty(configInfo.getConfigKey())) {
                continue;
            }
            sConfigKeys.add(configInfo.getConfigKey());
            if (!configInfo.isSaveToSp()) {
                outSaveToSpKeys.add(configInfo.getConfigKey());
            }
        }
    }

    public static void setConfigKeys(Set<String> keys) {
        if (keys == null || keys.isEmpty()) {
            clearConfigKeys();
            return;
        }
        // Copies the caller's set, so later changes the caller makes to it do not change which keys
        // are fetched.
        sConfigKeys = new HashSet<>(keys);
    }

    /**
     * Duplicates in the list collapse into one key. Unlike setConfigInfoList, entries here are not
     * filtered for null or empty values.
     */
    public static void setConfigKeys(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            clearConfigKeys();
            return;
        }
        clearConfigKeys();
        sConfigKeys.addAll(keys);
    }

    /**
     * An exclusion only matters for fetches that run with saveToSp true, because other fetches
     * never cache.
     */
    public static void setDisSaveToSpKey(String key) {
        if (outSaveToSpKeys == null) {
            outSaveToSpKeys = new HashSet<>();
        }
        outSaveToSpKeys.add(key);
    }

    public static void setDisSaveToSpKey(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        if (outSaveToSpKeys == null) {
            outSaveToSpKeys = new HashSet<>();
        }
        outSaveToSpKeys.addAll(keys);
    }

    private static void updateConfig(final String key, JSON json) {
        if (json == null) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        Application application = BaseApplication.getInstance();
        if (application == null) {
            return;
        }
        Context context = application.getApplicationContext();
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(HK_CONFIG_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }

        // For example, key "androidSwitcher" keeps its version under "androidSwitcher-version".
        final String versionKey = key + "-" + SP_KEY_VERSION;
        String version = sp.getString(versionKey, "0");
        String serverVersion = null;
        // Only object values can carry a version. Arrays always fall through to "0" and are
        // rewritten on every fetch.
        if (json instanceof JSONObject) {
            serverVersion = ((JSONObject)json).getString(SP_KEY_VERSION);
        }

        if (TextUtils.isEmpty(serverVersion)) {
            serverVersion = "0";
        }

        // A write is skipped only when the server version is non-zero and equal to the stored one.
        // For example, stored "3" with server "3" skips; server "4" writes; a missing version
        // becomes "0" and always writes.
        if (!TextUtils.equals("0", serverVersion) && TextUtils.equals(version, serverVersion)) {
            return;
        }

        final SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }

        editor.putString(versionKey, serverVersion);
        editor.putString(key, json.toString());
        // commit runs on the pool thread, so the new value and version are not in preferences yet
        // when updateConfig returns.
        MyThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    /**
     * 刷新所有的sConfigKeys的配置
     */
    public static void fetchConfig() {
        // Refreshes every key in sConfigKeys and caches the results, except keys in
        // outSaveToSpKeys.
        fetchConfig(true, null);
    }

    /**
     * 刷新所有的sConfigKeys的配置
     */
    public static void fetchConfig(@Nullable ConfigCallback callback) {
        fetchConfig(true, callback);
    }

    /**
     * 获取指定configKey对应的配置，需传详细回调
     */
    public static void fetchDetailConfig(String configKey, @Nullable DetailConfigCallback callback) {
        // This two-argument form never caches the result, because saveToSp is false.
        fetchDetailConfig(configKey, false, callback);
    }

    /**
     * 获取指定configKey对应的配置，需传详细回调
     */
    public static void fetchDetailConfig(String configKey, @Nullable DetailConfigArrayCallback callback) {
        // Array results fetched through this form are never cached, and no overload here offers
        // caching for arrays.
        fetchDetail(configKey, false, callback);
    }

    /**
     * 只适用于需要缓存结果值的configkey
     */
    public static void fetchDetailConfig(String configKey, boolean saveToSp, @Nullable DetailConfigCallback callback) {
        fetchDetail(configKey, saveToSp, callback);
    }

    private static void fetchConfig(boolean saveToSp, @Nullable ConfigCallback callback) {
        // With no keys this returns without calling the callback.
        if (sConfigKeys == null || sConfigKeys.isEmpty()) {
            return;
        }
        fetchConfigList(sConfigKeys, new ConfigCallback() {
            @Override
            public void fetchFail(int code, String failInfo) {
                if (callback != null) {
                    callback.fetchFail(code, failInfo);
                }
            }

            @Override
            public void fetchSuccess(JSONObject result, String configKey) {
                // sConfigKeys is read when the response arrives, so a setter called while the
                // request is in flight changes which keys are read from the response.
                handleResponse(result, configKey, callback, sConfigKeys, saveToSp);
            }
        });
    }

    private static void fetchDetail(String configKey, boolean saveToSp, @Nullable IConfigRequestCallback callback) {
        if (TextUtils.isEmpty(configKey)) {
            return;
        }

        // Uses a one-key set, so handleResponse reports ERROR_KEY to the callback when that key is
        // missing from the response.
        final Set<String> keys = new HashSet<>();
        keys.add(configKey);
        fetchConfigList(keys, new ConfigCallback() {
            @Override
            public void fetchFail(int code, String failInfo) {
                if (callback != null) {
                    callback.fetchFail(code, failInfo);
                }
            }

            @Override
            public void fetchSuccess(JSONObject result, String requestKey) {
                handleResponse(result, requestKey, callback, keys, saveToSp);
            }
        });
    }

    private static void fetchConfigList(Set<String> keys, @Nullable final ConfigCallback callback) {
        Application application = BaseApplication.getInstance();
        if (application == null) {
            // These early returns, and the one for empty keys below, never reach the callback, so
            // a caller can wait forever with no reply.
            return;
        }
        Context context = application.getApplicationContext();
        if (context == null) {
            return;
        }
        if (keys == null || keys.isEmpty()) {
            return;
        }

        HttpParams params = new HttpParams();
        params.addV1("keys", keys);
        try {
            Request.post(context, SWITCHER_API, params, JSONObject.class, new ApiListener<JSONObject>() {
                @Override
                public void onFailed(int errorNo, String failInfo) {
                    try {
                        if (callback != null) {
                            callback.fetchFail(errorNo, failInfo);
                        }
                    } catch (Throwable e) {
                        // Exceptions thrown by the callback are reported to CrashReport instead of
                        // propagating into the network layer.
                        CrashReport.postCatchedException(new HKCustomException(e));
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonObject, String interface_name, String message) {
                    try {
                        if (callback != null) {
                            // The interface name from the network layer is what callers receive as
                            // configKey.
                            callback.fetchSuccess(jsonObject, interface_name);
                        }
                    } catch (Throwable e) {
                        CrashReport.postCatchedException(new HKCustomException(e));
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while sending is only printed, and the callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * Expects a response with an optional "timestamp" and a "config" object mapping keys to
     * values. Only keys in the given set are read; a key absent from the response fails a detail
     * callback with ERROR_KEY and is skipped for a ConfigCallback, and any exception fails with
     * ERROR_PARSE.
     */
    private static void handleResponse(JSONObject result, String requestKey, @Nullable final IConfigRequestCallback callback,
                                       Set<String> keys, boolean saveToSp) {
        if (keys == null || keys.size() == 0) {
            // This ends the call before the response is read, so even a valid result is dropped
            // and the callback only gets ERROR_PARAM.
            callbackFetchDetailFail(callback, ConfigEnum.ERROR_PARAM);
            return;
        }

        if (result == null) {
            callbackFetchDetailFail(callback, ConfigEnum.ERROR_RESPONSE);
            return;
        }

        try {
            if (result.containsKey("timestamp")) {
                try {
                    // A new timestamp is stored even if the "config" check below then fails.
                    sLastTimeStamp = result.getLong("timestamp");
                } catch (Exception e) {
                    sLastTimeStamp = 0;
                    e.printStackTrace();
                }
            }

            if (!result.containsKey("config")) {
                callbackFetchDetailFail(callback, ConfigEnum.ERROR_RESPONSE);
                return;
            }

            // If "config" maps to null, every key is skipped and a ConfigCallback still receives
            // fetchSuccess with null.
            JSONObject configObject = result.getJSONObject("config");

            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (configObject == null) {
                    continue;
                }

                if (!configObject.containsKey(key)) {
                    // A detail callback is told about every missing key, but a bulk ConfigCallback
                    // is not told about missing keys.
                    if (!(callback instanceof ConfigCallback)) {
                        callbackFetchDetailFail(callback, ConfigEnum.ERROR_KEY);
                    }
                    continue;
                }

                Object obj = configObject.get(key);
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                }
                // fastjson's JSONObject implements Map and its JSONArray implements List, so
                // values that already have those types also pass the second check and are wrapped
                // in a new instance.
                if (obj instanceof Map) {
                    jsonObject = new JSONObject((Map<String, Object>) obj);
                }
                if (obj instanceof JSONArray) {
                    jsonArray = (JSONArray) obj;
                }
                if (obj instanceof List) {
                    jsonArray = new JSONArray((List<Object>) obj);
                }

                // A string is first tried as an array and, only if that fails, as an object. For
                // example "[1,2]" becomes an array and "{"a":1}" an object, while a string that is
                // neither leaves both null, so the key is skipped with no callback.
                if (obj instanceof String) {
                    try {
                        Object objectArray = JSON.parse((String) obj);
                        if (objectArray instanceof JSONArray) {
                            jsonArray = (JSONArray) objectArray;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonArray == null) {
                            jsonObject = JSON.parseObject((String) obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Object values always go to SwitcherManager, even when caching is off or the key
                // is excluded.
                if (jsonObject != null) {
                    if (saveToSp && (outSaveToSpKeys == null || !outSaveToSpKeys.contains(key))) {
                        updateConfig(key, jsonObject);
                    }
                    //单独更新switcher的缓存
                    SwitcherManager.updateSwitcher(key,jsonObject);
                    // A DetailConfigCallback hears only about object values. An array value for it
                    // produces neither success nor failure.
                    if (callback instanceof DetailConfigCallback) {
                        ((DetailConfigCallback) callback).fetchDetailSuccess(jsonObject);
                    }
                } else if (jsonArray != null) {
                    if (saveToSp && (outSaveToSpKeys == null || !outSaveToSpKeys.contains(key))) {
                        updateConfig(key, jsonArray);
                    }
                    if (callback instanceof DetailConfigArrayCallback) {
                        ((DetailConfigArrayCallback) callback).fetchDetailSuccess(jsonArray);
                    }
                }
            }

            // After the loop, a ConfigCallback receives the whole config object once, including
            // any keys that were not requested.
            if (callback instanceof ConfigCallback) {
                ((ConfigCallback) callback).fetchSuccess(configObject, requestKey);
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by a callback's success method, so that callback
            // can get fetchFail after a success.
            CrashReport.postCatchedException(e);
            callbackFetchDetailFail(callback, ConfigEnum.ERROR_PARSE);
            return;
        }
    }

    private static void callbackFetchDetailFail(@Nullable IConfigRequestCallback callback, ConfigEnum errorInfo) {
        // Does nothing when there is no callback or no error.
        if (callback != null && errorInfo != null) {
            callback.fetchFail(errorInfo.getResult(), errorInfo.getMsg());
        }
    }

    /**
     * Local failure codes, -2 to -5, passed to fetchFail together with a message.
     */
    enum ConfigEnum {
        ERROR_PARAM(-2, "入参错误"),
        ERROR_RESPONSE(-3, "返回结果异常"),
        ERROR_KEY(-4, "未找到指定的key"),
        ERROR_PARSE(-5, "解析错误");

        private final int result;
        private final String msg;

        ConfigEnum(int result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        public String getMsg() {
            // Never returns null, so callers get at least an empty string.
            return msg == null ? "" : msg;
        }

        public int getResult() {
            return result;
        }
    }

    /**
     * Private common parent, so callers implement one of the three public callbacks, and
     * handleResponse chooses between them with instanceof.
     */
    private interface IConfigRequestCallback {

        void fetchFail(int result, String failInfo);
    }

    public interface ConfigCallback extends IConfigRequestCallback {
        void fetchSuccess(JSONObject result, String configKey);
    }

    public interface DetailConfigCallback extends IConfigRequestCallback {
        void fetchDetailSuccess(JSONObject result);
    }

    public interface DetailConfigArrayCallback extends IConfigRequestCallback {
        void fetchDetailSuccess(JSONArray result);
    }

    /**
     * Ignores failures, so a subclass only has to implement fetchDetailSuccess.
     */
    public static abstract class SimpleCallback implements DetailConfigCallback {
        @Override
        public void fetchFail(int result, String failInfo) {

        }
    }
}
