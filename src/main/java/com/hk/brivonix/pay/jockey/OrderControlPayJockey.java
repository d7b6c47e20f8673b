/*
 * Handles "OrderControlPay" from a web page and picks a payment path by course_type. For type 15
 * it pays through PayUtil.toPay while the web view container shows loading, and it finishes the
 * hosting activity when the result comes back. For any other or missing type, it opens
 * PayOrderSdkActivity for a result with the purchase id as "order_id" and finishes the hosting
 * activity right away.
 */
package com.hk.brivonix.pay.jockey;

import android.content.Intent;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.common.PayConstant;
import com.hk.brivonix.pay.ui.activity.PayOrderSdkActivity;
import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.math.BigDecimal;
import java.util.Map;

@BJJockey(name = PayJockeyPath.JOCKEY_ORDERCONTROLPAY)
public class OrderControlPayJockey extends JockeyHandler {

    /**
     * Pays the id as course type 15 with no class number.
     */
    private void goodCoursePay(String numb) {
        goodCoursePay(numb, PayConstant.CourseType.MULTIPLE_CELL, null);
    }

    /**
     * Turns an id that prints in scientific notation into plain digits, for example 9.87654321E8
     * becomes "987654321". Non-numeric text containing E is returned as is, and a null value gives
     * "-1".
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
     * Returns "" when course_type is missing, which sends a() to the SDK page branch. Numbers
     * become text: 15 gives "15", but 15.0 gives "15.0", which does not match either.
     */
    private String getCourseType(Map<Object, Object> args) {
        if (args.get("course_type") != null) {
            return String.valueOf(args.get("course_type"));
        } else {
            return "";
        }
    }

    @Override
    protected void a(Map<Object, Object> args) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(PayJockeyPath.JOCKEY_ORDERCONTROLPAY))
            return;
        String type = getCourseType(args);

        String numb = convertLongIdToString(args.get("purchase_id"));

        //这里根据课程类型跳转到不同的支付页面
        if (String.valueOf(PayConstant.CourseType.MULTIPLE_CELL).equals(type)) {
            goodCoursePay(numb);
        } else {
            Intent intent = new Intent(CommonJockeyHandler.getInstance().getActivity(), PayOrderSdkActivity.class);
            intent.putExtra("order_id", numb);
            // Opens the SDK pay page through the web view container with request code 1021, then
            // the hosting activity is finished.
            CommonJockeyHandler.getInstance().getWebViewContainer().startPageForResult(intent, 1021);
            if (CommonJockeyHandler.getInstance().getActivity() != null) {
                CommonJockeyHandler.getInstance().getActivity().finish();
            }
        }
    }

    /**
     * Unlike the third-party handler, both callbacks finish the hosting activity instead of
     * calling afterOpenPay. A failure also shows a toast through the application context.
     */
    private void goodCoursePay(String orderId, int courseType, String clazzNumber) {
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }

        PayUtil.toPay(CommonJockeyHandler.getInstance().getActivity(), orderId, courseType, clazzNumber, new ApiListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // When the container is gone, the callback returns before finishing the activity
                // or showing the toast.
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null)
                    return;
                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getActivity() != null) {
                    CommonJockeyHandler.getInstance().getActivity().finish();
                }

                ToastUtils.showShortToast(BaseApplication.getInstance(), errorMessage);
            }

            @Override
            public void onSuccess(Object result, String method, String requestId) {
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null)
                    return;
                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getActivity() != null) {
                    CommonJockeyHandler.getInstance().getActivity().finish();
                }
            }
        });
    }

}
