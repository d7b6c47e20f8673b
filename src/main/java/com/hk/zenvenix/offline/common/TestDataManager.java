/*
 * Process-wide holder for two bean lists: the last requested OfflineBeanList and a snapshot of
 * cached beans copied out of a map.
 */
package com.hk.zenvenix.offline.common;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineBeanList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestDataManager {

    private static TestDataManager testDataManager = null;
    private OfflineBeanList requestlist;
    private List<OfflineBean> cacheList = new ArrayList<>();

    public static TestDataManager getInstance() {
        if (testDataManager == null) {
            synchronized (TestDataManager.class) {
                if (testDataManager == null) {
                    testDataManager = new TestDataManager();
                }
            }
        }
        return testDataManager;
    }

    public List<OfflineBean> getRequestList() {
        // Returns null when no request list is set or its inner list is null.
        if (requestlist == null || requestlist.list == null) {
            return null;
        }
        return requestlist.list;
    }

    /**
     * Returns the live list, so a later setCacheList changes what an earlier caller holds.
     */
    public List<OfflineBean> getcacheList() {
        return cacheList;
    }

    public void setCacheList(Map<String, OfflineBean> map) {
        // Clearing comes first, so a null or empty map leaves an empty list. Entries are appended
        // in the map's iteration order.
        cacheList.clear();
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, OfflineBean> entry : map.entrySet()) {
            this.cacheList.add(entry.getValue());
        }
    }

    public void setRequestlist(OfflineBeanList requestlist) {
        this.requestlist = requestlist;
    }
}
