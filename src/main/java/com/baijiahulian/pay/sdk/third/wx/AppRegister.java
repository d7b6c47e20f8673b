/*
 * Broadcast receiver that registers the app with the WeChat SDK under WXConstants.APP_ID each time
 * it fires.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips registration while the id is still empty.
        if (!TextUtils.isEmpty(WXConstants.APP_ID)) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
            api.registerApp(WXConstants.APP_ID);
        }
    }

}
