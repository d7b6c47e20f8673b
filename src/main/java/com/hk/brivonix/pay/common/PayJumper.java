/*
 * Opens the pay success page through BJRouter with a Bundle of order details. The longer overload
 * also passes a class number and a code, while the shorter one sends only the number and type.
 */
package com.hk.brivonix.pay.common;

import android.os.Bundle;

import com.hk.zenvenix.common.router.BJRouter;

public class PayJumper {
    /**
     * 支付成功,带code
     *
     * @param number
     * @param payType
     * @param purchaseCall
     * @param code
     */
    public static void paySuccess(String number, int payType, String purchaseCall, int code) {
        Bundle bundle = new Bundle();
        // The purchaseCall argument is stored under the "clazzNumber" key.
        bundle.putString("clazzNumber", purchaseCall);
        bundle.putString("number", number);
        bundle.putInt("type", payType);
        bundle.putInt("code", code);
        BJRouter.navigation(PayRouterPath.PaySuccess, bundle);
    }

    /**
     * 支付成功
     */
    public static void paySuccess(String number, int payType) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putInt("type", payType);
        BJRouter.navigation(PayRouterPath.PaySuccess, bundle);
    }
}
