package com.valravia.plugins.share.util;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.valravia.plugins.share.interfac.SharePlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Holds the current share platform and API instance in static fields between starting a share and
 * receiving its result. handleWXApi forwards an incoming Intent only while an API instance is set.
 * handleLoginResult notifies the platform's listener only on ERR_OK, then clears both fields on
 * any result. A later result that arrives without a new setup is therefore ignored.
 */
public class WeChatShareHelper {

    @SuppressLint("StaticFieldLeak")
    public static SharePlatform sSharePlatform;

    public static IWXAPI iwxapi = null;

    public static void handleLoginResult(BaseResp resp) {
        if (iwxapi != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (sSharePlatform != null && sSharePlatform.getPlatformActionListener() != null) {
                    sSharePlatform.getPlatformActionListener().onComplete(sSharePlatform.getPlatformName(), "分享成功");
                }
            }
            sSharePlatform = null;
            iwxapi = null;
        }
    }

    public static void handleWXApi(Intent data, IWXAPIEventHandler iwxapiEventHandler){
        if (iwxapi == null){
            return;
        }
        iwxapi.handleIntent(data, iwxapiEventHandler);
    }
}
