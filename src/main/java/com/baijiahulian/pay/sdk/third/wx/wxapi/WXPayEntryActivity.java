/*
 * Receives WeChat's answer to a payment started elsewhere in the SDK. WeChat either starts this
 * screen or delivers a new intent to it. Both paths hand the intent to the IWXAPI made with
 * WXConstants.APP_ID, which calls onResp. onResp forwards pay results inside the app and then
 * closes the screen.
 */
package com.baijiahulian.pay.sdk.third.wx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baijiahulian.pay.sdk.third.ThirdPay;
import com.baijiahulian.pay.sdk.third.wx.WXConstants;
import com.baijiahulian.pay.sdk.third.wx.WxPay;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen (as the app's wxapi.WXPayEntryActivity) with the result of a payment.
 * The result goes to WeixinPayActivity as the local broadcast WxPay.ACTION_WX_RESULT, with the
 * WeChat error code and message; then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        // An intent the WeChat API doesn't recognise leaves nothing to wait for, so the empty
        // screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the one just handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d("WXPayEntryActivity onResp: type=" + resp.getType() + ", errCode=" + resp.errCode);
        // Only pay responses are forwarded, but a response of any type closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent(WxPay.ACTION_WX_RESULT);
            result.putExtra(ThirdPay.RESULT_INT_CODE, resp.errCode);
            result.putExtra(ThirdPay.RESULT_STR_MSG, resp.errStr);
            // A local broadcast reaches only receivers registered in this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
        finish();
    }
}
