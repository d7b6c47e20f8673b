package com.valravia.pay.ui.listener;

/**
 * <pre>
 *     desc   : 支付超时提示
 * </pre>
 */

public interface PayTimeOutNoticeListener {

    /**
     * 取消订单
     */
    void cancel();

    /**
     * 重新支付
     */
    void rePay();

}
