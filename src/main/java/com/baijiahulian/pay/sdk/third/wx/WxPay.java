/*
 * WeChat channel for ThirdPay: a lazily created singleton whose doPay starts WeixinPayActivity for
 * the purchase.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.IPay;

public class WxPay implements IPay {

    /**
     * Local broadcast action on which WeixinPayActivity listens for the WeChat result code and
     * message.
     */
    public static final String ACTION_WX_RESULT = "com.baijiahulian.pay.wxpay";
    private static WxPay instance = null;

    private WxPay() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static IPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new WxPay();
        }

        return instance;
    }

    @Override
    public void doPay(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener listener) {
        WeixinPayActivity.launch(activity, purchaseId, price, requestCode, listener);
    }

}
