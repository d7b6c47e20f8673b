/*
 * Records and looks up when a key was last stored, in a static in-memory map that may be backed by
 * a preferences file. initialize should run first: it clears the map and opens the file, and until
 * it runs, both the disk write and the disk read are skipped.
 */
package com.common.lib.http.period;

import android.content.Context;

import com.common.lib.utils.Logger;
import com.common.lib.utils.SharePreferenceUtil;

import java.util.HashMap;

public class AgePeriodManager {

    private static HashMap<String, Long> cache = new HashMap<String, Long>();
    private static SharePreferenceUtil mSharePreferenceUtil = null;

    public static void initialize(Context context, String cacheFileName) {
        cache.clear();
        mSharePreferenceUtil = new SharePreferenceUtil(context, cacheFileName);
        Logger.e("HttpApi", "verifyAge > " + cache.size() + " " + cacheFileName + " " + mSharePreferenceUtil);
    }

    public static void putAge(String key, AgePeriod age) {
        // Only the current time is stored; the AgePeriod's age value isn't read here.
        long timestamp = System.currentTimeMillis();
        cache.put(key, timestamp);
        if (age.type == AgePeriod.PeriodType.Disk && mSharePreferenceUtil != null) {
            mSharePreferenceUtil.putLong(key, timestamp);
        }
    }

    /**
     * Returns 0 when the key is found nowhere, so 0 doubles as "absent".
     */
    public static long getAgeTimestamp(String key) {
        long timestamp = 0;
        if (cache.containsKey(key)) {  //first look into the cache
            timestamp = cache.get(key);
        } else if (mSharePreferenceUtil != null) { // once cannot found in cache, look into the disk.
            timestamp = mSharePreferenceUtil.getLongValue(key, (long) 0);
            // A non-zero disk value is copied into memory, so later lookups skip the disk.
            if (timestamp != 0) {
                cache.put(key, timestamp);
            }
        }
        return timestamp;
    }

}
