/*
 * Places the payment SDK's WeChat pay entry activity in this package unchanged.
 */
package com.valravia.jinyou.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends com.baijiahulian.pay.sdk.third.wx.wxapi.WXPayEntryActivity implements IWXAPIEventHandler {
}
