/*
 * Handles the "toThirdPartyPayment" message. After a time check on the shared CommonJockeyHandler,
 * it reads the class, course type and order fields and starts payment through PayUtil.toPay. While
 * the request runs, the web view container held by that shared handler shows loading. Both
 * callbacks stop the loading and call afterOpenPay; failures also toast the returned message.
 */
package com.hk.brivonix.pay.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "toThirdPartyPayment")
public class ThirdPartyPaymentJockey extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        // Nothing happens when checkTimeRequire rejects this action name; the rule it applies
        // lives in CommonJockeyHandler.
        if (!CommonJockeyHandler.getInstance().checkTimeRequire("toThirdPartyPayment")) {
            return;
        }

        String clazzNumber = getMapString(map, "clazzNumber");
        String courseType = getCourseType(map);
        String orderNumber = getMapString(map, "order_number");

        // Integer.valueOf would throw NumberFormatException when course_type is absent, since
        // getCourseType then returns "", so that case returns without starting the payment.
        if (TextUtils.isEmpty(courseType)) {
            return;
        }
        goodCoursePay(orderNumber, Integer.valueOf(courseType), clazzNumber);

    }

    /**
     * Unlike getMapString, a key present with a null value yields "" here rather than "null", so
     * the empty check in a also stops that case.
     */
    private String getCourseType(Map<Object, Object> map) {
        if (map.get("course_type") != null) {
            return String.valueOf(map.get("course_type"));
        } else {
            return "";
        }
    }

    /**
     * Returns null when the map, the key or the entry is missing; a key mapped to null gives the
     * text "null".
     */
    private String getMapString(Map<Object, Object> map, String key) {
        if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
            return String.valueOf(map.get(key));
        }
        return null;
    }

    /**
     * Loading starts only if a container is registered; each callback looks the container up again
     * rather than keeping a reference.
     */
    private void goodCoursePay(String orderNumber, int courseType, String clazzNumber) {
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }
        PayUtil.toPay(CommonJockeyHandler.getInstance().getActivity(), orderNumber,
                courseType, clazzNumber, new ApiListener() {
            @Override
            public void onSuccess(Object result, String orderNumber, String courseType) {
                // With no container registered by callback time, neither stopLoading nor
                // afterOpenPay runs, and on failure the toast is skipped as well.
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null) {
                    return;
                }
                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
                    CommonJockeyHandler.getInstance().getWebViewContainer().afterOpenPay();
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                if (CommonJockeyHandler.getInstance().getWebViewContainer() == null) {
                    return;
                }
                CommonJockeyHandler.getInstance().getWebViewContainer().stopLoading();
                if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
                    CommonJockeyHandler.getInstance().getWebViewContainer().afterOpenPay();
                }
                ToastUtils.showShortToast(BaseApplication.getInstance(), msg);
            }
        });
    }


}
