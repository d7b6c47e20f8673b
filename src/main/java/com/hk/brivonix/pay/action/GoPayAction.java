/*
 * Handles the "goPay" action by reading the order number, course type and class number from the
 * action parameters and starting payment through PayUtil.toPay. When the context is a
 * StudentBaseActivity, a progress dialog stays up during the request and failures are shown as
 * that activity's toast. Otherwise failures go through ToastUtils with the plain context.
 */
package com.hk.brivonix.pay.action;

import android.content.Context;

import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.Map;

/**
 * 支付跳转
 */
@BJAction(name = "goPay")
public class GoPayAction implements BJActionHandler {

    @Override
    public void doPerform(final Context context, String actionName, Map<String, String> actionParams) {
        String number = actionParams.get("orderNumber");
        String stringType = actionParams.get("courseType");
        String clazzNumber = actionParams.get("clazzNumber");

        try {
            // Null when the context is not a StudentBaseActivity; both callbacks check it before
            // touching any dialog.
            final StudentBaseActivity finalActivity;
            if (context instanceof StudentBaseActivity) {
                finalActivity = (StudentBaseActivity) context;
            } else {
                finalActivity = null;
            }
            // For example, "15" gives 15. A missing or non-numeric courseType throws
            // NumberFormatException here, before any dialog is shown, and the catch below just
            // prints the stack trace.
            int courseType = Integer.parseInt(stringType);
            if (finalActivity != null) {
                finalActivity.showProgressDialog();
            }
            // Called with the raw context, so the payment starts whether or not the activity cast
            // succeeded.
            PayUtil.toPay(context, number, courseType, clazzNumber, new ApiListener() {

                @Override
                public void onSuccess(Object result, String method, String requestId) {
                    if (finalActivity != null) {
                        finalActivity.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    if (finalActivity != null) {
                        finalActivity.dismissProgressDialog();
                        finalActivity.showToast(errorMessage);
                    } else {
                        ToastUtils.showShortToast(context, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
