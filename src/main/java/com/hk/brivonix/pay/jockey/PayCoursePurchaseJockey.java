/*
 * Handles "toPayCoursePurchase" from a web page by paying the given purchase id as a MULTIPLE_CELL
 * course through PayUtil.toPay, with the web view container showing loading in the meantime. When
 * the result arrives and the container still exists, it stops loading and finishes the hosting
 * activity. Failures also show a toast.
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

@BJJockey(name = PayJockeyPath.JOCKEY_PAYCOURSEPURCHASE)
public class PayCoursePurchaseJockey extends JockeyHandler {

    /**
     * Pays the id as course type 15 with no class number.
     */
    private void goodCoursePay(String numb) {
        goodCoursePay(numb, PayConstant.CourseType.MULTIPLE_CELL, null);
    }

    /**
     * Rewrites an id printed in scientific notation as plain digits, for example 5.0E5 becomes
     * "500000". Non-numeric text containing E is returned unchanged, and a null value gives "-1".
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
     * Gives "" for a missing course_type and otherwise the value's text, for example 15 gives
     * "15".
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
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(PayJockeyPath.JOCKEY_PAYCOURSEPURCHASE))
            return;
        getCourseType(args);

        // A missing purchase_id comes back as "-1" from the conversion and is passed to payment
        // like any other id.
        String numb = convertLongIdToString(args.get("purchase_id"));

        if (numb != null) {
            goodCoursePay(numb);
        }

    }

    /**
     * Starts loading on the container if it exists; the callbacks stop it and finish the hosting
     * activity only when the container is still present.
     */
    private void goodCoursePay(String orderId, int courseType, String clazzNumber) {
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }

        PayUtil.toPay(CommonJockeyHandler.getInstance().getActivity(), orderId, courseType, clazzNumber, new ApiListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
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
                // Returns early when the container has been released, leaving the activity open.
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
