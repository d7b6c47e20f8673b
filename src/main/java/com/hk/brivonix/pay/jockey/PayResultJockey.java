/*
 * Handles "toPayResult" from a web page. For course_type 15 it opens PaySuccessActivity through
 * the web view container, passing the purchase id as "number"; for any other type it shows a
 * toast. In both cases it then finishes the hosting activity.
 */
package com.hk.brivonix.pay.jockey;

import android.content.Intent;
import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.pay.common.PayConstant;
import com.hk.brivonix.pay.ui.activity.PaySuccessActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.math.BigDecimal;
import java.util.Map;

@BJJockey(name = PayJockeyPath.JOCKEY_PAYRESULT)
public class PayResultJockey extends JockeyHandler {
    /**
     * Gives plain digits for an id printed in scientific notation, for example 3.0E6 becomes
     * "3000000". Non-numeric text containing E is returned unchanged, and a null value gives "-1".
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
     * Returns null for a null map, an empty key or an absent key. A present key gives
     * String.valueOf of its value, so 15 becomes "15" and a null value becomes "null".
     */
    private String getMapString(Map<Object, Object> args, String keyStr) {
        if (args == null) {
            return null;
        }
        if (TextUtils.isEmpty(keyStr)) {
            return null;
        }
        if (args.containsKey(keyStr)) {
            return String.valueOf(args.get(keyStr));
        }
        return null;
    }

    @Override
    protected void a(Map<Object, Object> args) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(PayJockeyPath.JOCKEY_PAYRESULT))
            return;
        String type = getMapString(args, "course_type");

        String numb = convertLongIdToString(args.get("purchase_id"));

        //这里根据课程类型跳转到不同的支付结果页
        Intent intent = null;
        // A null type compares unequal here and takes the toast branch.
        if (String.valueOf(PayConstant.CourseType.MULTIPLE_CELL).equals(type)) {
            intent = new Intent(CommonJockeyHandler.getInstance().getActivity(), PaySuccessActivity.class);
            intent.putExtra("number", numb);
        } else {
            ToastUtils.showShortToast(CommonJockeyHandler.getInstance().getActivity(), "已不支持该功能");
        }
        if (intent != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startPage(intent);
        }
        // Runs after either branch, and after startPage when an intent was built.
        if (CommonJockeyHandler.getInstance().getActivity() != null) {
            CommonJockeyHandler.getInstance().getActivity().finish();
        }
    }
}
