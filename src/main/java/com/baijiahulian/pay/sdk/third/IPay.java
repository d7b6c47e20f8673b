/*
 * Entry point each payment channel implements to start one purchase.
 */
package com.baijiahulian.pay.sdk.third;

import android.app.Activity;

public interface IPay {

    void doPay(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener listener);

}
