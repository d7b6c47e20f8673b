/*
 * Route string that PayJumper passes to BJRouter to open the pay success page.
 */
package com.hk.brivonix.pay.common;

public class PayRouterPath {

    /**
     * 支付成功页路由
     */
    public static final String PaySuccess = "/pay/success";
}
