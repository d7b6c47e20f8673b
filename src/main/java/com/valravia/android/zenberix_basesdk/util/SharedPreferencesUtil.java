package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is read from and written to the single preferences file "SpFile".
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sp;

    /**
     * 返回SharedPreferencesUtil实例对象
     * @return  SharedPreferencesUtil对象
     */
    public static SharedPreferencesUtil getInstance(){
        // Lazy creation with no lock. The instance holds no state, so a second instance made by a
        // race does no harm.
        if(sp == null){
            sp = new SharedPreferencesUtil();
        }
        return sp;
    }

    /**
     * 获取改Boolean值
     * @param context 上下文
     * @param key 所对应的key值
     * @param defaultValue 默认值
     * @return Boolean值
     */
    public boolean getBoolean(Context context, String key, boolean defaultValue){
        // Reading does not create the key. The default is returned when the key is missing.
        SharedPreferences pref = context.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * 获取改Float值
     * @param context 上下文
     * @param key 所对应的key值
     * @param defaultValue 默认值
     * @return Float值
     */
    public float getFloat(Context context, String key, float defaultValue){
        // A key stored under another type causes a ClassCastException from SharedPreferences, not
        // the default.
        SharedPreferences pref = context.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }

    /**
     * 获取改Int值
     * @param context 上下文
     * @param key 所对应的key值
     * @param defaultValue 默认值
     * @return Int值
     */
    public int getInt(Context context, String key, int defaultValue){
        SharedPreferences pref = context.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * 获取改Long值
     * @param context 上下文
     * @param key 所对应的key值
     * @param defaultValue 默认值
     * @return Long值
     */
    @SuppressWarnings("WeakerAccess")
    public long getLong(Context context, String key, long defaultValue){
        SharedPreferences pref = context.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }


    /**
     * 获取改String值
     * @param context 上下文
     * @param key 所对应的key值
     * @param defaultValue 默认值
     * @return String值
     */
    @SuppressWarnings("WeakerAccess")
    public String getString(Context context, String key, String defaultValue){
        // A null default is allowed. It is returned as-is when the key is missing.
        SharedPreferences pref = context.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }


    /**
     * 插入String值
     * @param context 上下文
     * @param key 所插入对应的key值
     * @param value 所存的值
     */
    @SuppressWarnings("WeakerAccess")
    public void putData(Context context, String key, String value){
        // Writes open the same file name as the reads, so values are visible to the getters.
        SharedPreferences.Editor edit = context.getSharedPreferences("SpFile", Context.MODE_APPEND).edit();
        edit.putString(key, value);
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        edit.apply();
    }

    /**
     * 插入boolean值
     * @param context 上下文
     * @param key 所插入对应的key值
     * @param value 所存的值
     */
    public void putData(Context context, String key, boolean value){
        // Storing a key under a new type overwrites the old value of that key.
        SharedPreferences.Editor edit = context.getSharedPreferences("SpFile", Context.MODE_APPEND).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    /**
     * 插入float值
     * @param context 上下文
     * @param key 所插入对应的key值
     * @param value 所存的值
     */
    public void putData(Context context, String key, float value){
        SharedPreferences.Editor edit = context.getSharedPreferences("SpFile", Context.MODE_APPEND).edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    /**
     * 插入int值
     * @param context 上下文
     * @param key 所插入对应的key值
     * @param value 所存的值
     */
    public void putData(Context context, String key, int value){
        SharedPreferences.Editor edit = context.getSharedPreferences("SpFile", Context.MODE_APPEND).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * 插入long值
     * @param context 上下文
     * @param key 所插入对应的key值
     * @param value 所存的值
     */
    public void putData(Context context, String key, long value){
        SharedPreferences.Editor edit = context.getSharedPreferences("SpFile", Context.MODE_APPEND).edit();
        // Long values keep all 64 bits. Reading them back with getInt fails.
        edit.putLong(key, value);
        edit.apply();
    }
}
