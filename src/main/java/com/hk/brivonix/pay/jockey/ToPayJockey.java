/*
 * Handles the "toPay" message: only course_type 15 is paid, through PayUtil.toPay with type 15 and
 * no class number, while any other type shows a failure toast. The shared web view container shows
 * loading during the request. Both callbacks stop it and finish the activity held by
 * CommonJockeyHandler, and failures also toast the message. A helper turns ids printed in exponent
 * form into plain digit strings.
 */
package com.hk.brivonix.pay.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.math.BigDecimal;
import java.util.Map;

@BJJockey(name = "toPay")
public class ToPayJockey extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        String orderId = (String) map.get("purchase_id");
        String courseType = getCourseType(map);

        // The value is compared as text, so any course_type whose string form is "15" matches; a
        // missing key gives "" and falls to the toast.
        if (String.valueOf(15).equals(courseType)) {
            goodCoursePay(orderId);
        } else {
            ToastUtils.showShortToast("支付失败，请联系老师");
        }
    }

    private String getCourseType(Map<Object, Object> map) {
        if (map.get("course_type") != null) {
            return String.valueOf(map.get("course_type"));
        } else {
            return "";
        }
    }

    /**
     * Fixes course type 15 and a null class number, matching the only branch in a that pays.
     */
    private void goodCoursePay(String orderNumber) {
        goodCoursePay(orderNumber, 15, null);
    }

    private void goodCoursePay(String orderNumber, int courseType, String clazzNumber) {
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }
        PayUtil.toPay(CommonJockeyHandler.getInstance().getActivity(),
                orderNumber, courseType, clazzNumber, new ApiListener() {

                    @Override
                    public void onSuccess(Object result, String orderNumber, String courseType) {
                        // When no container is registered, this returns before finishing the
                        // activity, so the page stays open.
                        if (CommonJockeyHandler.getInstance().getWebViewContainer() == null) {
                            return;
                        }
                        CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();

                        if (CommonJockeyHandler.getInstance().getActivity() != null) {
                            CommonJockeyHandler.getInstance().getActivity().finish();
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (CommonJockeyHandler.getInstance().getWebViewContainer() == null) {
                            return;
                        }
                        CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                        if (CommonJockeyHandler.getInstance().getActivity() != null) {
                            CommonJockeyHandler.getInstance().getActivity().finish();
                        }
                        ToastUtils.showShortToast(BaseApplication.getInstance(), msg);
                    }
                });
    }


    /**
     * 处理 java 中超出long范围的数，转成字符串String
     * @return String
     */
    private String convertLongIdToString(Object id) {
        // Example: a Double id 123456789012.0 prints as "1.23456789012E11", which contains "E",
        // and BigDecimal turns it into "123456789012"; text without "E" comes back unchanged, and
        // a null id gives "-1".
        try {
            String resultId = id.toString();
            if (resultId.contains("E")) {
                return new BigDecimal(id.toString()).toPlainString();
            }
            return id.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return id.toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "-1";
        }
    }
}
