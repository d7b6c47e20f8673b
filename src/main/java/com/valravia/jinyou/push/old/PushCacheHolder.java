/*
 * Caches push values in shared preferences with an expiry. Each key is stored alongside
 * key+DURATION and key+LAST_TIME. Reads go through compareTime, which drops all three entries once
 * the duration has elapsed.
 */
package com.valravia.jinyou.push.old;

import com.baijiahulian.common.utils.StringUtils;
import com.valravia.jinyou.FinanceApplication;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

/**
 * 推送用缓存
 */
public class PushCacheHolder {

    private static PushCacheHolder pushCacheHolder;
    private static SharedPreferencesUtil share;

    /**
     * The preferences helper is created inside the lock on first use, so every other method
     * depends on getInstance having run first.
     */
    public static PushCacheHolder getInstance() {
        if (pushCacheHolder == null) {
            synchronized (PushCacheHolder.class) {
                if (pushCacheHolder == null) {
                    pushCacheHolder = new PushCacheHolder();
                }
                if (share == null) {
                    share = SharedPreferencesUtil.cerateShare(FinanceApplication.getInstance());
                }
            }
        }
        return pushCacheHolder;
    }

    /*
    * 判断存储是否仍在有效期内,过期则清除
    * */
    public boolean compareTime(String keytemp) {

        if (share.read(keytemp) != null) {
            long duration = share.readLong(keytemp + "DURATION");
            long last_time = share.readLong(keytemp + "LAST_TIME");
            // A value is valid while the elapsed time is under the duration. Saved at t with
            // duration 1000, a read at t+999 passes; at t+1000 the three entries are cleared and
            // false is returned.
            if (duration > (System.currentTimeMillis() - last_time)) {
                return true;
            } else {
                share.clean(keytemp);
                share.clean(keytemp + "DURATION");
                share.clean(keytemp + "LAST_TIME");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取未过期的值,过期返回null
     */
    public synchronized String getValueForKey(String key) {
        if(compareTime(key)) {
            return share.read(key);
        } else {
            return null;
        }
    }

    /**
     * 保存key-value和需要保存的时间
     */
    public synchronized void saveKeyValueForTime(String key, String value, long expireTime) {
        // An empty key throws NullPointerException instead of being stored.
        if (StringUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        share.save(key, value);
        share.saveLong(key + "DURATION", expireTime);
        // Saving restarts the clock, so re-saving a key extends its life by the new duration.
        share.saveLong(key + "LAST_TIME", System.currentTimeMillis());
    }
}
