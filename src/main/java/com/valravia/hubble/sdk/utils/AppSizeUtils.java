/*
 * Process-wide singleton: a caller sets the listener, then init reads the storage stats on the
 * calling thread and hands them to that listener before returning. The listener field is shared,
 * so a later setDataListener replaces the earlier one for every caller.
 */
package com.valravia.hubble.sdk.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

/**
 * Reads the app's cache, data and code sizes in bytes and hands them to the listener; where they
 * cannot be read (below Android O, or without the usage-stats grant) it hands -1, 0, 0.
 */
public class AppSizeUtils {

    private static final AppSizeUtils INSTANCE = new AppSizeUtils();

    private OnBackListener mListener;

    public static AppSizeUtils getInstance() {
        return INSTANCE;
    }

    public AppSizeUtils setDataListener(OnBackListener listener) {
        mListener = listener;
        // Returns the singleton so that setDataListener(...).init(context) can be chained.
        return this;
    }

    public void init(Context context) {
        long cache = -1;
        long data = 0;
        long code = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, context.getPackageName(), Process.myUserHandle());
                cache = stats.getCacheBytes();
                data = stats.getDataBytes();
                code = stats.getAppBytes();
            } catch (Exception e) {
                // All three are reset together, because an exception thrown after cache was read
                // would otherwise leave a real cache size next to fallback data and code sizes.
                cache = -1;
                data = 0;
                code = 0;
            }
        }
        // Without a listener the sizes are read and then dropped.
        if (mListener != null) {
            mListener.backData(cache, data, code);
        }
    }

    public interface OnBackListener {
        void backData(long cacheSize, long dataSize, long codeSize);
    }
}
