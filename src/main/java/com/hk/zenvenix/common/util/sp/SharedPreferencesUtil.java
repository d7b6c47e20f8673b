/*
 * Keeps one process-wide handle on the private preferences file "student_share" and wraps typed
 * reads and writes of single keys. Callers get the instance through cerateShare, then read or
 * write. Every write opens its own editor, so two saves are two separate disk writes.
 */
package com.hk.zenvenix.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. save* writes with commit(), save*Apply with apply().
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "student_share";
    /**
     * Created on the first cerateShare call and kept for the life of the process.
     */
    private static SharedPreferencesUtil instance;

    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        // The application context is used so the singleton does not keep alive the Activity or
        // Service that first asked for it.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on the first call still build only one instance; later
     * calls ignore the context they pass.
     */
    public static synchronized SharedPreferencesUtil cerateShare(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    /**
     * A missing key yields null here, 0 from readInt and readLong, and false from readBoolean,
     * which are the same values a key has after clean.
     */
    public String read(String key) {
        return sp.getString(key, null);
    }

    public int readInt(String key) {
        return sp.getInt(key, 0);
    }

    public long readLong(String key) {
        return sp.getLong(key, 0);
    }

    public boolean readBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void save(String key, String value) {
        // commit() blocks the calling thread until the write finishes, and its success flag is not
        // passed back to the caller.
        sp.edit().putString(key, value).commit();
    }

    public void saveApply(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so the caller is
        // not blocked.
        sp.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void saveLongApply(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void clean(String key) {
        // Removes the key, so later reads fall back to their defaults.
        sp.edit().remove(key).commit();
    }
}
