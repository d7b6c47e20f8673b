/*
 * Fetches the offline package list with one asynchronous POST and routes the answer. The
 * registered offline callback hears the URL first. The post then goes out with the app name and
 * SDK version. A success is recorded as test data and passed on to the cache manager, and a
 * failure is only logged.
 */
package com.hk.zenvenix.offline.request;

import com.hk.zenvenix.offline.bean.OfflineBeanList;
import com.hk.zenvenix.offline.common.Config;
import com.hk.zenvenix.offline.common.OfflineCacheManager;
import com.hk.zenvenix.offline.common.OfflineManager;
import com.hk.zenvenix.offline.common.TestDataManager;
import com.hk.zenvenix.offline.helper.network.ApiListener;
import com.hk.zenvenix.offline.helper.network.HttpParams;
import com.hk.zenvenix.offline.helper.network.IntertentClient;
import com.hk.zenvenix.offline.util.LogUtil;

/**
 * 拉取离线包列表，交给OfflineCacheManager对比本地缓存后新增、刷新或删除
 */
public class OfflineRequest {

    public void requestOffline() {
        String url = UrlConstant.getOfflineListUrl();
        // Reported before the post, so the callback sees every request, including those that later
        // fail.
        OfflineManager.getInstance().getmOfflineCallback().requestApi(url);
        HttpParams params = new HttpParams();
        params.addV1("appName", Config.APP_NAME);
        params.addV1("sdkVersion", Config.SDK_VERSION);
        IntertentClient.getInstance().doPost(url, params, OfflineBeanList.class, new ApiListener<OfflineBeanList>() {
            @Override
            public void onFailed(int code, String msg) {
                // Nothing reaches the cache manager on failure, and no retry is made here.
                LogUtil.log(OfflineRequest.class, "requestOffline_onFailed_" + code + "_" + msg);
            }

            @Override
            public void onSuccess(OfflineBeanList bean, String json, String callId) {
                // Stored in the test data manager before the cache manager acts on the same list.
                TestDataManager.getInstance().setRequestlist(bean);
                OfflineCacheManager.getInstance().handleRequestData(bean);
            }
        });
    }
}
