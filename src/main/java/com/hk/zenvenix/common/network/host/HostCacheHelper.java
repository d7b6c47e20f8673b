/*
 * Persists the measured host list as a JSON array string in shared preferences under one key and
 * reads it back as HostStatus objects. HostManager reads it once when it starts and writes it
 * after each sort or removal, and HostGetHelper clears it when the server returns no endpoints.
 */
package com.hk.zenvenix.common.network.host;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class HostCacheHelper {

    public static final String HOST_CACHE_TAG = "host_cache_tag";

    /**
     * Returns whatever JsonParse builds from the stored string, which may be empty or missing on
     * first run; the caller checks for null and empty.
     */
    public static ArrayList<HostStatus> getCacheData() {
        String json = null;
        HostLogUtil.log(HostCacheHelper.class, "getCacheData_获取数据");
        json = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).read(HOST_CACHE_TAG);
        HostLogUtil.log(HostCacheHelper.class, "缓存数据_____json::" + json);

        ArrayList<HostStatus> listHostStatuses = (ArrayList<HostStatus>) JsonParse.parseJavaArray(json, HostStatus.class);
        return listHostStatuses;
    }

    /**
     * Synchronized on the class so saves from the handler thread and from removals cannot
     * interleave; null entries are skipped, and an empty list stores an empty string so the next
     * read yields no hosts.
     */
    synchronized public static void saveCacheData(ArrayList<HostStatus> listIP) {
        int size = listIP.size();
        HostLogUtil.log(HostCacheHelper.class, "saveCacheData_保存数据___" + size);
        if (listIP != null && listIP.size() > 0) {
            JSONArray json = new JSONArray();
            int xLength = listIP.size();
            for (int x = 0; x < xLength; x++) {
                HostStatus mHS = listIP.get(x);
                if (mHS != null) {
                    String json1 = String.valueOf(mHS.toJson());
                    HostLogUtil.log(HostCacheHelper.class, "数据展示：" + json1);
                    json.put(mHS.toJson());
                }
            }
            SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).save(HOST_CACHE_TAG, json.toString());
        } else {
            SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).save(HOST_CACHE_TAG, "");
        }

    }
}
