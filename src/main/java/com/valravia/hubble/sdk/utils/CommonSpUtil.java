/*
 * Wraps one private SharedPreferences file. The two info objects are stored as Gson JSON strings
 * and parsed back when read, while the flag and the two timestamps are stored as plain values.
 * Each save uses apply, so readers see the new value at once while the disk write happens in the
 * background.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.SystemInfo;

/**
 * What the Hubble process keeps across restarts: the last app and system info (as JSON), the
 * first-consent flag and the times of the last device-info and installed-list uploads.
 */
public class CommonSpUtil {

    private static final String SP_NAME = "hubble_common";
    private static final String KEY_APP_INFO = "app_info";
    private static final String KEY_SYSTEM_INFO = "system_info";
    private static final String KEY_FIRST_ALLOW = "first_time_allow_data_collection";
    private static final String KEY_DEVICE_INFO_TS = "last_device_info_send_ts";
    private static final String KEY_INSTALLED_TS = "last_installed_list_send_ts";

    private final SharedPreferences mSp;

    public CommonSpUtil(Context context) {
        // The platform returns one preferences object per file name in a process, so a value saved
        // through one instance is read by any other.
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public AppInfo getAppInfo() {
        // Gson gives null for a null string, so this returns null until saveAppInfo has run;
        // getSystemInfo behaves the same way.
        return GsonUtil.getGson().fromJson(mSp.getString(KEY_APP_INFO, null), AppInfo.class);
    }

    public void saveAppInfo(AppInfo appInfo) {
        mSp.edit().putString(KEY_APP_INFO, GsonUtil.getGson().toJson(appInfo)).apply();
    }

    public SystemInfo getSystemInfo() {
        return GsonUtil.getGson().fromJson(mSp.getString(KEY_SYSTEM_INFO, null), SystemInfo.class);
    }

    public void saveSystemInfo(SystemInfo systemInfo) {
        mSp.edit().putString(KEY_SYSTEM_INFO, GsonUtil.getGson().toJson(systemInfo)).apply();
    }

    public boolean getFirstTimeAllowDataCollection() {
        // Defaults to true, so a fresh install reads as the first time.
        return mSp.getBoolean(KEY_FIRST_ALLOW, true);
    }

    public void saveFirstTimeAllowDataCollection(boolean first) {
        mSp.edit().putBoolean(KEY_FIRST_ALLOW, first).apply();
    }

    public long getLastDeviceInfoSendTs() {
        // 0 means no upload has been recorded.
        return mSp.getLong(KEY_DEVICE_INFO_TS, 0);
    }

    public void saveLastDeviceInfoSendTs(long ts) {
        mSp.edit().putLong(KEY_DEVICE_INFO_TS, ts).apply();
    }

    public long getLastInstalledListSendTs() {
        return mSp.getLong(KEY_INSTALLED_TS, 0);
    }

    public void saveLastInstalledListSendTs(long ts) {
        mSp.edit().putLong(KEY_INSTALLED_TS, ts).apply();
    }
}
