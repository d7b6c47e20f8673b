/*
 * Handles the "toFqThirdPartyPayment" call from a web page. After CommonJockeyHandler's time check
 * passes, it turns the purchase_id argument into a plain string and pays it as a MULTIPLE_CELL
 * course through PayUtil.toPay. The shared web view container shows loading during the request.
 * When a callback finds the container still present, it stops loading and calls afterOpenPay;
 * failures also show a toast.
 */
package com.hk.brivonix.pay.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.common.PayConstant;
import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.math.BigDecimal;
import java.util.Map;

@BJJockey(name = PayJockeyPath.JOCKEY_TOFQTHIRDPARTYPAYMENT)
public class FqThirdPartyPaymentJockey extends JockeyHandler {

    /**
     * Every payment from this handler uses course type 15 and no class number.
     */
    private void goodCoursePay(String orderId) {
        goodCoursePay(orderId, PayConstant.CourseType.MULTIPLE_CELL, null);
    }

    /**
     * Avoids scientific notation in ids: a value printing as 1.2345678E7 becomes "12345678" via
     * BigDecimal.toPlainString. Text containing E that is not a number falls back to toString, and
     * a null value gives "-1".
     */
    private String convertLongIdToString(Object longValue) {
        try {
            if (longValue.toString().contains("E")) {
                return new BigDecimal(longValue.toString()).toPlainString();
            } else {
                return longValue.toString();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return longValue.toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * Entry point for the bridged call; returns quietly when checkTimeRequire rejects this handler
     * name.
     */
    @Override
    protected void a(Map<Object, Object> args) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(PayJockeyPath.JOCKEY_TOFQTHIRDPARTYPAYMENT))
            return;

        String purchase_id = convertLongIdToString(args.get("purchase_id"));

        goodCoursePay(purchase_id);
    }

    private void goodCoursePay(String orderId, int courseType, String clazzNumber) {
        // The container is read from the singleton on each use, which is why each access is
        // preceded by its own null check.
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }

        PayUtil.toPay(CommonJockeyHandler.getInstance().getActivity(), orderId, courseType, clazzNumber, new ApiListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // If the container is gone by the time the result arrives, the callback returns
                // without stopping anything and without a toast.
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null)
                    return;

                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
                    CommonJockeyHandler.getInstance().getWebViewContainer().afterOpenPay();
                }
                ToastUtils.showShortToast(BaseApplication.getInstance(), errorMessage);
            }

            @Override
            public void onSuccess(Object result, String method, String requestId) {
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null)
                    return;

                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
                    CommonJockeyHandler.getInstance().getWebViewContainer().afterOpenPay();
                }
            }
        });
    }

}
