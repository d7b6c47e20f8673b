/*
 * Fills the caller's map with seven entries pairing class names from the pay jockey package with
 * short string names; like the other loaders it only puts, so matching keys are overwritten and
 * other entries are kept.
 */
package com.hk.zenvenix.jockey;

import com.hk.brivonix.jockey.annotation.BJJockeyLoader;

import java.util.Map;

public class BJJockey$$Loader$$pay implements BJJockeyLoader {
  public void load(Map<String, String> pay) {
    pay.put("com.hk.brivonix.pay.jockey.PayResultJockey", "toPayResult");
    pay.put("com.hk.brivonix.pay.jockey.ThirdPartyPaymentJockey", "toThirdPartyPayment");
    pay.put("com.hk.brivonix.pay.jockey.PaySuccessJockey", "paySuccess");
    pay.put("com.hk.brivonix.pay.jockey.OrderControlPayJockey", "OrderControlPay");
    pay.put("com.hk.brivonix.pay.jockey.PayCoursePurchaseJockey", "toPayCoursePurchase");
    pay.put("com.hk.brivonix.pay.jockey.FqThirdPartyPaymentJockey", "toFqThirdPartyPayment");
    pay.put("com.hk.brivonix.pay.jockey.ToPayJockey", "toPay");
  }
}
