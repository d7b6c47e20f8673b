/*
 * Names under which web-page calls are registered with @BJJockey. The handlers here use
 * OrderControlPay, toFqThirdPartyPayment, toPayCoursePurchase and toPayResult.
 */
package com.hk.brivonix.pay.jockey;

public class PayJockeyPath {
    // 跳转到支付页
    public static final String JOCKEY_TOPAY = "toPay";
    //订单控制支付
    public static final String JOCKEY_ORDERCONTROLPAY = "OrderControlPay";
    // toThirdPartyPayment
    public static final String JOCKEY_THIRDPARTYPAYMENT = "toThirdPartyPayment";
    // 支付结果页
    public static final String JOCKEY_PAYRESULT = "toPayResult";

    public static final String JOCKEY_TOFQTHIRDPARTYPAYMENT = "toFqThirdPartyPayment";

    public static final String JOCKEY_PAYSUCCESS = "paySuccess";

    public static final String JOCKEY_PAYCOURSEPURCHASE = "toPayCoursePurchase";
}
