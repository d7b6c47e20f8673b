/*
 * Keeps a process-wide pool of per-request trace beans keyed by request id. getNetTraceBean
 * creates a bean on the first lookup of a key, stamped with that key and the current time, and
 * returns the same bean on later lookups.
 */
package com.hk.zenvenix.common.network.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存池
 */
public class NetworkDataPoolHandle {

    /**
     * Created lazily under the class lock in getInstance; the public constructor still allows
     * separate instances.
     */
    private static NetworkDataPoolHandle mDataPoolHandle;

    /**
     * Created on the first getNetTraceBean call, so it is null before then.
     */
    private Map<String, NetworkTraceBean> mTraceBeanMap; // 网络链路监控数据

    public NetworkDataPoolHandle() {
    }

    public static NetworkDataPoolHandle getInstance() {
        synchronized (NetworkDataPoolHandle.class) {
            if (mDataPoolHandle == null) {
                mDataPoolHandle = new NetworkDataPoolHandle();
            }
        }
        return mDataPoolHandle;
    }

    /**
     * 链路跟踪数据
     */
    public synchronized NetworkTraceBean getNetTraceBean(String key) {
        if (mTraceBeanMap == null) {
            mTraceBeanMap = new HashMap<>();
        }
        // A repeated key returns the existing bean, so its time stays the time of the first
        // lookup.
        if (mTraceBeanMap.containsKey(key)) {
            return mTraceBeanMap.get(key);
        }
        NetworkTraceBean bean = new NetworkTraceBean();
        bean.setId(key);
        bean.setTime(System.currentTimeMillis());
        mTraceBeanMap.put(key, bean);
        return bean;
    }

    /**
     * 所有链路跟踪
     */
    public Map<String, NetworkTraceBean> getTraceModelMap() {
        // Returns the live map, not a copy, without the lock that getNetTraceBean holds, and null
        // if no bean was requested yet.
        return mTraceBeanMap;
    }

}
