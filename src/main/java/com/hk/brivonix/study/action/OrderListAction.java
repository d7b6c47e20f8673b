/*
 * Handles the "student_order_list" action: a logged-in user is routed to "/student/order/list",
 * while anyone not logged in is sent to the login screen instead.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

/**
 * <p/>
 * 功能描述： 订单列表
 */

@BJAction(name = "student_order_list")
public class OrderListAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            // The name is checked again here, so a logged-in call under any other name does
            // nothing; a null actionName throws NullPointerException.
            if (actionName.equals("student_order_list")) {
                BJRouter.navigation("/student/order/list");
            }
        } else {
            CommonJumper.login();
        }
    }
}
