/*
 * Base screen for one third-party payment attempt, which ends by returning a result to the
 * activity that launched it. A static listener set by a subclass's launch method decides how it
 * looks: with no listener it applies the dialog style and shows its own progress bar, and
 * otherwise the caller shows loading through the listener. Each finish path clears the listener,
 * sets RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER with code and message extras, and closes
 * the screen.
 */
package com.baijiahulian.pay.sdk.third;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.activity.BaseActivity;
import com.baijiahulian.pay.sdk.utils.Logger;

public class ThirdPayActivity extends BaseActivity {

    private static final String TAG = ThirdPayActivity.class.getSimpleName();
    /**
     * Static, so it holds the listener from the most recent launch rather than one tied to a
     * single activity instance.
     */
    public static GetPayInfoListener mGetPayInfoListener;

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();

        if (mGetPayInfoListener == null) {
            theme.applyStyle(R.style.PaySdkAppDialog, true);
        }

        return theme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_sdk_third_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mGetPayInfoListener == null) {
            findViewById(R.id.activity_pay_sdk_third_pay_progress_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.activity_pay_sdk_third_pay_progress_bar).setVisibility(View.GONE);
        }
    }

    protected void setErrorResult(int code, String str) {
        Logger.d(TAG, "setErrorResult: code=" + code + ", msg=" + str);
        mGetPayInfoListener = null;

        Intent intent = new Intent();
        intent.putExtra(ThirdPay.RESULT_INT_CODE, code);

        // A null or empty message is replaced with the generic failure text, so the caller always
        // receives a message.
        if (TextUtils.isEmpty(str)) {
            str = getString(R.string.pay_sdk_pay_result_fail);
        }
        intent.putExtra(ThirdPay.RESULT_STR_MSG, str);

        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }

    protected void setSuccessResult() {
        Logger.d(TAG, "setSuccessResult");
        mGetPayInfoListener = null;

        setResult(RESULT_OK);
        finish();
    }

    protected void setCancelResult() {
        Logger.d(TAG, "setCancelResult");
        mGetPayInfoListener = null;

        setResult(RESULT_CANCELED);
        finish();
    }

}
