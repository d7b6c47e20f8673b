/*
 * Handles the "paySuccess" message from a web page by reading purchase, order, course type and
 * class fields from the message map. It always broadcasts the purchase number on EventBus, and
 * only when an order number is present does it open the pay-success flow through PayJumper.
 */
package com.hk.brivonix.pay.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.common.PayJumper;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 支付成功回调
 */
@BJJockey(name = "paySuccess")
public class PaySuccessJockey extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        String number = getMapString(map, "purchase_id");
        String orderNumber = getMapString(map, "order_number");
        String courseTypeStr = getMapString(map, "course_type");
        String clazzNumber = getMapString(map, "clazzNumber");

        // The purchase number is posted before the order check, so listeners get event 268435464
        // even when order_number is missing.
        CommonEvent event = new CommonEvent(268435464);
        event.writeString("number", number);
        EventBus.getDefault().post(event);
        if (!TextUtils.isEmpty(orderNumber)) {
            // 15 is kept when course_type is missing or not numeric: null or "abc" makes parseInt
            // throw, and a toast is shown.
            int courseType = 15;
            try {
                courseType = Integer.parseInt(courseTypeStr);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(BaseApplication.getInstance(), "课程类型数据转换异常");
            }
            if (!TextUtils.isEmpty(clazzNumber)) {
                PayJumper.paySuccess(orderNumber, courseType, clazzNumber, courseType);
            } else {
                PayJumper.paySuccess(orderNumber, courseType);
            }
        }

    }

    private String getMapString(Map<Object, Object> map, String key) {
        if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
            return String.valueOf(map.get(key));
        }
        return null;
    }
}
