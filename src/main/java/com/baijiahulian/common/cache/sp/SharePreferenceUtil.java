/*
 * Wraps one SharedPreferences file, opened in private mode when the object is built. Each getter
 * returns the caller's default when the key is absent. Each setter makes its own edit and saves it
 * through apply.
 */
package com.baijiahulian.common.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings, ints and longs kept in one private preferences file, named by the caller.
 */
public class SharePreferenceUtil {

    private final SharedPreferences mPreferences;

    public SharePreferenceUtil(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get on the same file sees
        // the new value before it is saved.
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key was stored with another type, for
        // example by putLong.
        return mPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
