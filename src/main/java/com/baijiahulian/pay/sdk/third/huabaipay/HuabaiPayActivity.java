/*
 * Runs a staged payment through the Alipay SDK for the "huabai" channel. On creation it asks
 * PayApi for a staged third-party order and passes the returned query string to a PayTask on a new
 * background thread. The raw result string comes back to mHandler as a SDK_PAY_FLAG message. There
 * it is parsed by PayResult and turned into setSuccessResult or setErrorResult from
 * ThirdPayActivity. Callers start it through launch, which uses startActivityForResult with their
 * requestCode.
 */
package com.baijiahulian.pay.sdk.third.huabaipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.third.ThirdPayActivity;
import com.baijiahulian.pay.sdk.third.alipay.PayResult;

public class HuabaiPayActivity extends ThirdPayActivity {

    private final static String INTENT_IN_LONG_PURCHASE_ID = "purchase_id";
    private final static String INTENT_IN_FLOAT_PRICE = "price";
    private final static String INTENT_IN_INT_PERIODS = "periods";
    /**
     * Message "what" value that links the pay thread's message to the matching case in mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;
    private final static String TAG = HuabaiPayActivity.class.getSimpleName();

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Puts purchaseId, price and periods into extras under the same keys onCreate reads back. The
     * context must be an Activity because the screen is started for a result.
     */
    public static void launch(Activity context, long purchaseId, float price, int periods, int requestCode) {
        Intent intent = new Intent(context, HuabaiPayActivity.class);
        intent.putExtra(INTENT_IN_LONG_PURCHASE_ID, purchaseId);
        intent.putExtra(INTENT_IN_FLOAT_PRICE, price);
        intent.putExtra(INTENT_IN_INT_PERIODS, periods);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If an extra is missing, purchase id reads as 0, price as 0 and periods as 1.
        long purchaseId = getIntent().getLongExtra(INTENT_IN_LONG_PURCHASE_ID, 0);
        float price = getIntent().getFloatExtra(INTENT_IN_FLOAT_PRICE, 0);
        int periods = getIntent().getIntExtra(INTENT_IN_INT_PERIODS, 1);
        // If the order request fails, its code and reason go straight to setErrorResult and the
        // pay SDK is never called.
        PayApi.payThirdStaging(this, purchaseId, price, periods, "huabai", null, -1, new AbsHttpResponse<ThirdPayModel>() {
            @Override
            public void onSuccess(@NonNull final ThirdPayModel model, int bizCode) {
                // PayTask.pay blocks until the payment flow ends, so it runs off the main thread.
                // Its result goes back to mHandler instead of touching the activity from the
                // worker thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(HuabaiPayActivity.this);
                        String result = alipay.pay(model.data.query, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailed(@NonNull HttpResponseError e, int bizCode) {
                setErrorResult(e.getCode(), e.getReason());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the string returned by PayTask.pay, set by the pay thread
                    // above.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setSuccessResult();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        setSuccessResult();
                    } else {
                        // 该笔订单的最终支付结果确定为失败
                        setErrorResult(-1, resultInfo);
                    }
                    break;
                }
                // Messages with any other "what" value are ignored.
                default:
                    break;
            }
        }
    };
}
