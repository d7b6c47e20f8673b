/*
 * The remote config is fetched through ConfigManager for the given key. Its "hubbleConfig" section
 * is copied into a static cache, and the callback is told whether that section was present. A
 * fetch without the section leaves the previous cache in place.
 */
package com.hk.brivonix.playback.manager;

import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.manager.switcher.ConfigManager;

public class YunConfigManager {
    /**
     * Null until the first fetch that returns a hubbleConfig; each such fetch replaces it with a
     * new object rather than updating fields.
     */
    public static YunConfModel yunConfCache;

    public static final String KEY_CLOUD_CONTROL = "CloudControl";

    /**
     * fastjson's getIntValue gives 0 for absent keys, so a missing field reads as 0 and not as an
     * error.
     */
    public static class YunConfModel {
        public int interval;
        public int cycle;
        public int countUpload;
        public int countUploadFast;
        public int countUploadFastThreshold;
        public boolean isOpenNewHubbleReport;
    }


    private static void cacheYunConf(JSONObject yunCloudControl) {
        if (yunCloudControl != null) {
            yunConfCache = new YunConfModel();
            yunConfCache.interval = yunCloudControl.getIntValue("interval");
            yunConfCache.cycle = yunCloudControl.getIntValue("cycle");
            yunConfCache.countUpload = yunCloudControl.getIntValue("countUpload");
            yunConfCache.countUploadFast = yunCloudControl.getIntValue("countUploadFast");
            yunConfCache.countUploadFastThreshold = yunCloudControl.getIntValue("countUploadFastThreshold");
            yunConfCache.isOpenNewHubbleReport = yunCloudControl.getIntValue("hubbleApiVersion") == 1;    // 字段 hubbleApiVersion 值为 1 时，代表开启新的 Hubble 上报
        }
    }

    public static void fetchConfig(String classicRoomNumberKey, final YunConfigCallback yunConfigCallback) {
        ConfigManager.fetchDetailConfig(classicRoomNumberKey, new ConfigManager.DetailConfigCallback() {
            @Override
            public void fetchDetailSuccess(JSONObject jsonObject) {
                JSONObject yunCloudControl = jsonObject.getJSONObject("hubbleConfig");
                cacheYunConf(yunCloudControl);
                if (yunConfigCallback != null) {
                    // A response without hubbleConfig reports onFail(-1, "") and leaves the cache
                    // as it was.
                    if (yunCloudControl != null) {
                        yunConfigCallback.onSuccess(yunConfCache);
                    } else {
                        yunConfigCallback.onFail(-1, "");
                    }
                }
            }

            @Override
            public void fetchFail(int code, String msg) {
                if (yunConfigCallback != null) {
                    yunConfigCallback.onFail(code, msg);
                }
            }
        });
    }

    public interface YunConfigCallback {
        void onSuccess(YunConfModel model);

        /**
         * Receives ConfigManager's failure code, or -1 when the response lacks hubbleConfig.
         */
        void onFail(int i, String msg);
    }
}
