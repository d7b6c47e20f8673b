/*
 * Static entry point that picks a payment channel by PayType and hands the purchase to it. WeChat
 * and Alipay map to their singleton IPay implementations; PAY_UNION, or any other type, throws
 * UnsupportedOperationException. payAliReduce adds an Alipay-only path that passes a true flag to
 * AliPay.doPayAliReduce, and otherwise falls back to the plain pay.
 */
package com.baijiahulian.pay.sdk.third;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.alipay.AliPay;
import com.baijiahulian.pay.sdk.third.wx.WxPay;

public class ThirdPay {

    private static final String TAG = "ThirdPay";

    /**
     * Intent extra keys: the payment screens return the code and message under these names, and
     * WeChat results arrive in a broadcast that uses them too.
     */
    public static final String RESULT_INT_CODE = "code";
    public static final String RESULT_STR_MSG = "msg";

    public enum PayType {
        PAY_WEIXIN,
        PAY_ALIPAY,
        PAY_UNION,
    }

    public static void pay(Activity activity, long purchaseId, float price, PayType payType, int requestCode) {
        pay(activity, purchaseId, price, payType, requestCode, null);
    }

    public static void payAliReduce(Activity activity, long purchaseId, float price, PayType payType, int requestCode, boolean isAliReduce) {
        if (payType == PayType.PAY_ALIPAY) {
            IPay iPay = AliPay.getInstance(activity);
            // The reduce path runs only when the flag is set; for example, payAliReduce with
            // PAY_ALIPAY and false ends in the plain AliPay.doPay.
            if (iPay instanceof AliPay && isAliReduce) {
                ((AliPay) iPay).doPayAliReduce(activity, purchaseId, price, requestCode, true, null);
            } else {
                pay(activity, purchaseId, price, payType, requestCode, null);
            }
        } else {
            pay(activity, purchaseId, price, payType, requestCode, null);
        }
    }

    public static void pay(Activity activity, long purchaseId, float price, PayType payType, int requestCode, GetPayInfoListener listener) {
        IPay iPay;
        switch (payType) {
            case PAY_WEIXIN:
                iPay = WxPay.getInstance(activity);
                break;
            case PAY_ALIPAY:
                iPay = AliPay.getInstance(activity);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        iPay.doPay(activity, purchaseId, price, requestCode, listener);
    }

}
