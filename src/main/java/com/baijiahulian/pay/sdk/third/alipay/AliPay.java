/*
 * Alipay channel for ThirdPay: a lazily created singleton that forwards each payment to
 * AlipayActivity.launch. doPayAliReduce makes the same hand-off and also passes an extra flag to
 * launch.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.IPay;

public class AliPay implements IPay {

    private static AliPay instance = null;

    private AliPay() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static IPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliPay();
        }

        return instance;
    }

    @Override
    public void doPay(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener listener) {
        AlipayActivity.launch(activity, purchaseId, price, requestCode, listener);
    }

    public void doPayAliReduce(Activity activity, long purchaseId, float price, int requestCode, boolean isAliReduce, GetPayInfoListener listener) {
        AlipayActivity.launch(activity, purchaseId, price, requestCode, isAliReduce, listener);
    }
}
