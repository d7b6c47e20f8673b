/*
 * Reads and writes typed key-value settings in one private SharedPreferences file held in a static
 * field shared by all callers. Every load, save and clear first calls ensureSharedPreferences,
 * which opens the file on first use only, named "player" followed by custom_key, so setCustom must
 * run before the first access to take effect. Saves commit synchronously and return whether the
 * write succeeded. HardwarePreferences stores a hardware setting value and, optionally, the time
 * it was saved.
 */
package com.valravia.player.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    public static SharedPreferences sp;
    public static final String SP_NAME = "player";
    /**
     * Suffix appended to SP_NAME; empty by default, giving the file name "player", while
     * setCustom("a") gives "playera".
     */
    public static String custom_key = "";

    /**
     * 对sharedpreference做区分
     *
     * @param key 追加在文件名后的区分key
     */
    public static void setCustom(String key) {
        custom_key = key;
    }

    /**
     * Synchronized so concurrent first calls open the file once; after sp is set, the Context
     * argument and any later custom_key change are ignored.
     */
    private static synchronized void ensureSharedPreferences(Context ctx) {
        if (sp == null) {
            sp = ctx.getSharedPreferences(SP_NAME + custom_key, Context.MODE_PRIVATE);
        }
    }

    /**
     * 读取软件设置
     */
    public static boolean load(Context ctx, String key, boolean defaultValue) {
        ensureSharedPreferences(ctx);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 读取软件设置
     */
    public static int load(Context ctx, String key, int defaultValue) {
        ensureSharedPreferences(ctx);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 读取软件设置
     */
    public static long load(Context ctx, String key, long defaultValue) {
        ensureSharedPreferences(ctx);
        return sp.getLong(key, defaultValue);
    }

    /**
     * 读取软件设置
     */
    public static String load(Context ctx, String key, String defaultValue) {
        ensureSharedPreferences(ctx);
        return sp.getString(key, defaultValue);
    }

    /**
     * 保存配置
     */
    public static boolean save(Context ctx, String key, boolean value) {
        ensureSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    /**
     * 保存配置
     */
    public static boolean save(Context ctx, String key, int value) {
        ensureSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 保存配置
     */
    public static boolean save(Context ctx, String key, long value) {
        ensureSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 保存配置
     */
    public static boolean save(Context ctx, String key, String value) {
        ensureSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean clear(Context ctx) {
        ensureSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including the HardwarePreferences entries.
        editor.clear();
        return editor.commit();
    }

    public static class HardwarePreferences {

        public static final String LAST_HARDWARESETTING_TIME = "hardware_setting_time";
        public static final String CURRENT_HARDWARE_SETTING = "current_hardware_setting";
        public static final String CURRENT_HARDWARE_GUIDE = "current_hardware_guide";

        public static long getHardwareSettingTime(Context c) {
            // The -1L literal selects the long overload, matching how setHardwareSettingValue
            // stores the time; the int overload would call getInt on the stored Long and throw
            // ClassCastException. -1 means no time was saved.
            return PreferencesUtil.load(c, LAST_HARDWARESETTING_TIME, -1L);
        }

        public static int getHardwareSetting(Context c) {
            // Returns -2 when no setting has been saved.
            return PreferencesUtil.load(c, CURRENT_HARDWARE_SETTING, -2);
        }

        public static void setHardwareSettingValue(Context c, int value, boolean refreshSaveTime) {
            // Two separate commits; the time is written only when refreshSaveTime is true,
            // otherwise the earlier time stays.
            PreferencesUtil.save(c, CURRENT_HARDWARE_SETTING, value);
            if (refreshSaveTime) {
                PreferencesUtil.save(c, LAST_HARDWARESETTING_TIME, System.currentTimeMillis());
            }
        }
    }

}
