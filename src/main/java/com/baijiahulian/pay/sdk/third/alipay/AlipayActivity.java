/*
 * Runs one Alipay payment in its own screen. launch stores the caller's GetPayInfoListener in the
 * shared static field and starts this screen for a result, and onCreate reads the purchase id,
 * price and discount flag back from the extras and calls PayApi.payForThird. A non-empty order
 * string goes to PayTask.pay on a worker thread. Its raw answer returns through mHandler on the
 * main thread, where PayResult parses it and the inherited setSuccessResult, setCancelResult or
 * setErrorResult ends the screen.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.ThirdPayActivity;
import com.baijiahulian.pay.sdk.utils.Logger;

/**
 * Alipay payment: asks the pay server for the Alipay order string (pay/thirdPay, "alipay"), hands
 * it to the Alipay SDK, and returns the SDK's answer to the caller like the other third-party pay
 * screens (success, or the error with its text).
 */
public class AlipayActivity extends ThirdPayActivity {

    private static final String TAG = AlipayActivity.class.getSimpleName();
    private static final String INTENT_IN_ALI_REDUCE = "aliReduce";
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Same as the six-argument launch with the discount flag off.
     */
    public static void launch(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener listener) {
        launch(activity, purchaseId, price, requestCode, false, listener);
    }

    /**
     * isAliReduce asks the server for the Alipay discount (promo_tags).
     */
    public static void launch(Activity activity, long purchaseId, float price, int requestCode, boolean isAliReduce, GetPayInfoListener listener) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("price", price);
        intent.putExtra(INTENT_IN_ALI_REDUCE, isAliReduce);
        // Stored statically before the screen starts, because the new instance's onCreate
        // callbacks read it to hide the caller's loading indicator.
        mGetPayInfoListener = listener;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 and false and are still sent to the server as they are.
        long purchaseId = getIntent().getLongExtra("purchase_id", 0);
        float price = getIntent().getFloatExtra("price", 0);
        boolean aliReduce = getIntent().getBooleanExtra(INTENT_IN_ALI_REDUCE, false);
        PayApi.payForThird(this, purchaseId, price, "alipay", null, -1, aliReduce, new AbsHttpResponse<ThirdPayModel>() {
            @Override
            public void onSuccess(@NonNull final ThirdPayModel model, int param) {
                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }
                // A reply without an order string can't be paid, so the screen ends at once with
                // this fixed error code and no message.
                if (model.data == null || TextUtils.isEmpty(model.data.query)) {
                    setErrorResult(1003023008, null);
                    return;
                }
                // PayTask.pay blocks until the user leaves Alipay, so it runs off the main thread;
                // true lets the SDK show its own loading view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = new PayTask(AlipayActivity.this).pay(model.data.query, true);
                        // Only the raw string crosses threads; the parsing and the result calls
                        // happen in handleMessage.
                        mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
                    }
                }).start();
            }

            @Override
            public void onFailed(@NonNull HttpResponseError error, int param) {
                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }
                setErrorResult(error.getCode(), error.getReason());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            PayResult payResult = new PayResult((String) msg.obj);
            String status = payResult.getResultStatus();
            Logger.d(TAG, "alipay result: " + status + " " + payResult.getMemo());
            // 9000 paid; 8000 waiting for the channel's confirmation (the server's notice decides);
            // 6001 the user left Alipay.
            if (TextUtils.equals(status, "9000") || TextUtils.equals(status, "8000")) {
                setSuccessResult();
            } else if (TextUtils.equals(status, "6001")) {
                setCancelResult();
            } else {
                // Any other status, including null when the raw answer was empty, becomes error -1
                // with the SDK's memo as its text.
                setErrorResult(-1, payResult.getMemo());
            }
        }
    };
}
