/*
 * Two payment helpers with no shared state: toPay turns an order number into either the cashier or
 * the paid page, and changeFen2Yuan formats a fen amount for display.
 */
package com.hk.brivonix.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.pay.api.OrderPayApi;
import com.hk.brivonix.pay.common.PayJumper;
import com.hk.brivonix.pay.ui.activity.PayOrderSdkActivity;
import com.hk.zenvenix.common.network.ApiListener;

import java.math.BigDecimal;

/**
 * The payment entry of the goPay action and the pay jockeys.
 */
public class PayUtil {

    /**
     * Asks the school server for the order's purchase id (sapi/v1/orderLogic/getPurchaseId) and
     * opens the cashier (PayOrderSdkActivity) for it; an order already paid (payStatus 1) goes to
     * the success page instead. listener hears onSuccess once a page is opened, onFailed with the
     * server's message otherwise.
     */
    public static void toPay(final Context context, final String orderNumber, final int courseType, final String clazzNumber, final ApiListener listener) {
        OrderPayApi.fetchPurchaseId(context, orderNumber, courseType, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String url, String resolveKey) {
                String purchaseId = data == null ? null : data.getString("purchaseId");
                // The paid check comes first, so a paid order goes to the success page even when
                // no purchaseId came back.
                if (data != null && data.getIntValue("payStatus") == 1) {
                    PayJumper.paySuccess(orderNumber, courseType);
                } else if (TextUtils.isEmpty(purchaseId)) {
                    // Sends the failure through this callback's own onFailed with code 0; the
                    // return keeps listener.onSuccess from also firing.
                    onFailed(0, "订单信息获取失败");
                    return;
                } else {
                    PayOrderSdkActivity.startGoodCourse(context, data.getString("userKey"), purchaseId, orderNumber,
                            data.getString("schema"), clazzNumber, courseType);
                }
                if (listener != null) {
                    // The listener receives the raw answer whichever page was opened.
                    listener.onSuccess(data, url, resolveKey);
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(httpCode, errorMessage);
                }
            }
        });
    }

    /**
     * An amount in fen as yuan with two decimals ("1990" gives "19.90"); an empty or unreadable
     * amount is shown as it is.
     */
    public static String changeFen2Yuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            // A null or empty amount reads as zero instead of being returned as given.
            return "0.00";
        }
        try {
            // Moving the point two places divides by 100 exactly, and rounding only matters for
            // extra digits: "5" gives "0.05" and "12.345" gives "0.12". toPlainString keeps
            // exponent notation out of the result.
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot read comes back untrimmed.
            return fen;
        }
    }
}
