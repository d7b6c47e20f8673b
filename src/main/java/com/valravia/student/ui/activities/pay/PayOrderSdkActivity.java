/*
 * Hands a course order to the BJPay cashier screen and turns the cashier's result into app-wide
 * broadcasts. initData reads the order id and course number from the launching intent, registers
 * the signed-in user with the pay SDK and opens the cashier with request code CODE_PAY. The
 * activity shows no screen of its own. When the cashier returns, onActivityResult broadcasts an
 * order-status event, plus a course-list refresh on success, and then finishes.
 */
package com.valravia.student.ui.activities.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.BJPay;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

public class PayOrderSdkActivity extends BaseActivity {
    /**
     * Request code passed to gotoCashierDesk; onActivityResult acts only on results that carry it.
     */
    public static final int CODE_PAY = 1000;
    private String order_id;
    private String course_number;
    private Long id;
    private AlertDialog dialog;

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept as the raw string so the cancel and error broadcasts can pass it on unchanged.
        order_id = getIntent().getStringExtra("id");
        course_number = getIntent().getStringExtra("number");
        // A missing or empty id leaves 0, so the cashier opens with "0"; any other value must be a
        // decimal number or parseLong throws NumberFormatException.
        id = 0l;
        if (!TextUtils.isEmpty(order_id)) {
            id = Long.parseLong(order_id);
        }
        // Registration runs before gotoCashierDesk so the cashier opens with the current user's
        // uid and auth token.
        BJPay.registerUserId(AppContext.getInstance().userAccount.uid, 2, ServiceApi.getInstance().getAuthToken());
        BJPay.gotoCashierDesk(this, String.valueOf(id), CODE_PAY);
    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_PAY:
                // The success broadcast carries only the course number, while the cancel and error
                // broadcasts carry both the order id and the number.
                if (resultCode == BJPayConst.PayResultCode.CODE_PAY_RESULT_OK) {// 支付成功
                    ToastUtils.showLongToast(this, getResources().getString(R.string.pay_success));
                    Bundle pay_result = new Bundle();
                    pay_result.putString("number", course_number);
                    IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, pay_result);
                    IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH, Const.NOTIFY_TYPE.TYPE_OPERATION_UPDATE);
                } else if (resultCode == BJPayConst.PayResultCode.CODE_PAY_RESULT_CANCEL) {
                    Bundle pay_result = new Bundle();
                    pay_result.putString("id", order_id);
                    pay_result.putString("number", course_number);
                    IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, pay_result);

                } else if (resultCode == BJPayConst.PayResultCode.CODE_PAY_RESULT_ERROR) {
                    // On error the user is registered with the SDK again, with the same arguments
                    // as in initData, before the failure is broadcast.
                    BJPay.registerUserId(AppContext.getInstance().userAccount.uid, 2, ServiceApi.getInstance().getAuthToken());
                    Bundle pay_result = new Bundle();
                    pay_result.putString("id", order_id);
                    pay_result.putString("number", course_number);
                    IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, pay_result);
                }
                // Runs for every result under CODE_PAY, including codes that match no branch, so
                // the caller always gets RESULT_OK and must learn the payment outcome from the
                // broadcasts.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
