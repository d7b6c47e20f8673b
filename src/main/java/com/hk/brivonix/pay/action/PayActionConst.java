package com.hk.brivonix.pay.action;

/**
 * 支付相关消息协议
 */

public class PayActionConst {

    //跳转支付
    public static final String GOOD_GO_PAY = "goPay";
}
