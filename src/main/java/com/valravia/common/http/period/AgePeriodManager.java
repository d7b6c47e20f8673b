/*
 * Records when each cache key was last stored, in a static in-memory map backed by a
 * SharePreferenceUtil store for Disk periods. initialize must run first to create the store; until
 * then only the memory map is used. It also empties the map.
 */
package com.valravia.common.http.period;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;

import java.util.HashMap;

public class AgePeriodManager {

    private static HashMap<String, Long> cache = new HashMap<String, Long>();
    private static SharePreferenceUtil mSharePreferenceUtil;

    public static void initialize(Context context, String sharepreferenceName) {
        cache.clear();
        mSharePreferenceUtil = new SharePreferenceUtil(context, sharepreferenceName);
        Log.e("HttpApi", "verifyAge > " + cache.size() + " " + sharepreferenceName + " " + mSharePreferenceUtil);
    }

    public static long getAgeTimestamp(String cacheKey) {
        long age = 0;
        // Memory is checked first, then the store. A stored value of 0 means "no record" and is
        // not put in memory, so later lookups ask the store again.
        if (cache.containsKey(cacheKey)) {
            age = cache.get(cacheKey);
        } else {
            if (mSharePreferenceUtil != null) {
                age = mSharePreferenceUtil.getLongValue(cacheKey, 0);
                if (age != 0) {
                    cache.put(cacheKey, age);
                }
            }
        }
        return age;
    }

    public static void putAge(String cacheKey, AgePeriod period) {
        // The timestamp is the current time in milliseconds. A Memory period keeps it only in the
        // static map, which the next initialize clears.
        long ts = System.currentTimeMillis();
        cache.put(cacheKey, ts);
        if (period.type == AgePeriod.PeriodType.Disk && mSharePreferenceUtil != null) {
            mSharePreferenceUtil.putLong(cacheKey, ts);
        }
    }
}
