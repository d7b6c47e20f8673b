/*
 * Single-field result returned for a gift exchange.
 */
package com.hk.brivonix.study.model;

public class ExchangeGiftModel {

    /**
     * 兑换订单编号
     */
    public String exchangeOrderNumber;
}
