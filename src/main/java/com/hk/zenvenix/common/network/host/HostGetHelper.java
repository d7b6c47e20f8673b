/*
 * Fetches the candidate endpoint list from the server and passes a non-empty list to the caller;
 * an empty or missing list clears the persisted cache instead.
 */
package com.hk.zenvenix.common.network.host;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import java.util.ArrayList;

public class HostGetHelper {
    /**
     * Endpoint whose reply parses into HostModule, with the addresses in its endPoints array.
     */
    public static final String GETIP_URL = UrlConstant.BASE_URL + "sapi/v1/arch/netOptimize/getNetOptimizeEndPoints";

    private HostDataCallBack mRequestIPCallBack;

    /**
     * Nothing is reported to the caller on failure, so HostManager keeps whatever list it already
     * has.
     */
    public void getIPList(final HostDataCallBack callBack) {
        mRequestIPCallBack = callBack;
        HostLogUtil.log(HostGetHelper.class, "getIPList___" + GETIP_URL);
        HttpParams params = new HttpParams();
        Request.get(BaseApplication.getInstance(), GETIP_URL, params, HostModule.class, new ApiListener<HostModule>() {


            @Override
            public void onFailed(int errorNo, String errorMsg) {
                HostLogUtil.log(HostGetHelper.this.getClass(), "getIPList_onFailed_" + errorMsg);
            }

            @Override
            public void onSuccess(HostModule data, String reqId, String errorMsg) {
                HostLogUtil.log(HostGetHelper.this.getClass(), "getIPList_onSuccess_" + reqId);

                // The callback runs before the flag is set, so ChangeHostManager.getHost reports
                // one first-rewrite event per successful fetch.
                if (data != null && data.endPoints != null && data.endPoints.size() > 0) {
                    callBack.getIPData(data.endPoints);

                    HubbleUtil.onEvent(BaseApplication.getInstance(), "6769803686995968", "6", null);
                    //初始化之后，第一次发布IP
                    SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).saveBoolean(ChangeHostManager.CHANGEHOST_KEY, true);
                } else {
                    // Only the persisted copy is cleared; the in-memory list inside HostManager is
                    // left as it is.
                    HostCacheHelper.saveCacheData(new ArrayList<HostStatus>());
                }
            }
        });


    }
}
