/*
 * Runs one WeChat payment: it checks that WeChat is installed, asks the server for a prepay order,
 * and sends that order to the WeChat app. The outcome can arrive two ways: a local broadcast
 * carrying the WeChat result code, or a server order-status query on each resume after the first.
 * Either one finishes the activity through the base class's result methods. The receiver is
 * registered before the server call and unregistered on the first result or on destroy;
 * receiverTag keeps unregistering from happening twice.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.ThirdPay;
import com.baijiahulian.pay.sdk.third.ThirdPayActivity;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPayActivity extends ThirdPayActivity {

    private static final String TAG = WeixinPayActivity.class.getSimpleName();
    private long mPurchaseId;
    private LocalBroadcastManager mLocalBroadcastManager;
    private MyBroadcastReceiver mResultBroadcastReceiver;
    /**
     * True only while mResultBroadcastReceiver is registered.
     */
    private boolean receiverTag;

    private IWXAPI msgApi = null;
    /**
     * Starts at 1 so the resume that follows onCreate is skipped; after that it stays 0, and each
     * resume checks the order status.
     */
    private int onResumeLoadMaxCount = 1;

    /**
     * Stores the listener in the shared static field before the activity starts, so getTheme and
     * onCreate already see it.
     */
    public static void launch(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener listener) {
        Intent intent = new Intent(activity, WeixinPayActivity.class);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("price", price);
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

        // Missing extras default to 0 for both the id and the price.
        mPurchaseId = getIntent().getLongExtra("purchase_id", 0);
        float price = getIntent().getFloatExtra("price", 0);

        // A null app id is enough for the install check; on failure the screen ends with code
        // 1003023015 before any receiver or request exists.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        if (!wxapi.isWXAppInstalled()) {
            Logger.e(TAG, "未安装微信");
            setErrorResult(1003023015, getString(R.string.pay_sdk_pay_wx_not_installed));
            return;
        }

        registerReceiver();

        // Registers early with the stored id; the server reply below may replace it.
        if (!TextUtils.isEmpty(WXConstants.APP_ID)) {
            msgApi = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
            msgApi.registerApp(WXConstants.APP_ID);
        }

        // Requests the WeChat prepay data for this purchase; both callbacks hide the caller's
        // loading first.
        PayApi.payForThird(this, mPurchaseId, price, "weixinpay", null, -1, new AbsHttpResponse<ThirdPayModel>() {
            @Override
            public void onSuccess(@NonNull ThirdPayModel thirdPayModel, int i) {
                Logger.d(TAG, "payForThird success");

                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }

                // A reply with no WeChat block ends the screen with code 1003023008.
                ThirdPayModel.WeixinResult result = thirdPayModel.data.query_weixin;
                if (result == null) {
                    Logger.e(TAG, "payForThird result == null");
                    setErrorResult(1003023008, getString(R.string.pay_sdk_server_api_error));
                    return;
                }

                // Rebuilds the API when none exists or when the server's appid differs, and stores
                // that id in WXConstants, where AppRegister also reads it.
                if (msgApi == null || !TextUtils.equals(result.appid, WXConstants.APP_ID)) {
                    WXConstants.APP_ID = result.appid;
                    msgApi = WXAPIFactory.createWXAPI(WeixinPayActivity.this, result.appid);
                    msgApi.registerApp(result.appid);
                }

                // Each field is copied unchanged from the server reply into the WeChat request.
                PayReq req = new PayReq();
                req.appId = result.appid;
                req.partnerId = result.partnerid;
                req.prepayId = result.prepayid;
                req.packageValue = result.packageValue;
                req.nonceStr = result.noncestr;
                req.timeStamp = result.timestamp;
                req.sign = result.sign;

                // Opens WeChat; the answer arrives later through the broadcast or through the
                // status query when the user returns.
                msgApi.sendReq(req);
            }

            @Override
            public void onFailed(@NonNull HttpResponseError error, int i) {
                Logger.e(TAG, "payForThird onFailed");

                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }
                setErrorResult(error.getCode(), error.getReason());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters here in case no result broadcast ever arrived.
        unRegisterReceiver();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first call the count goes from 1 to 0 and the method returns. Any later resume,
        // such as coming back from WeChat, shows loading and asks the server for the order status.
        if (onResumeLoadMaxCount == 1) {
            onResumeLoadMaxCount--;
            return;
        }

        if (mGetPayInfoListener != null) {
            mGetPayInfoListener.showLoading();
        }
        PayApi.getPayOrderStatus(WeixinPayActivity.this, String.valueOf(mPurchaseId), new AbsHttpResponse<PayOrderStatusModel>() {
            @Override
            public void onSuccess(@NonNull PayOrderStatusModel payOrderStatusModel, int i) {
                Logger.d(TAG, "getPayOrderStatus success");
                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }
                if (payOrderStatusModel != null && payOrderStatusModel.data != null) {
                    Logger.d(TAG, "getPayOrderStatus success payOrderStatusModel != null");
                    int status = payOrderStatusModel.data.status;
                    // Status 0 maps to cancel and 1 to success; any other value, or a missing
                    // body, gives code -1 with an empty message, which becomes the generic failure
                    // text.
                    if (status == 0) {
                        setCancelResult();
                    } else if (status == 1) {
                        setSuccessResult();
                    } else {
                        setErrorResult(-1, "");
                    }
                } else {
                    Logger.d(TAG, "getPayOrderStatus success payOrderStatusModel = null");
                    setErrorResult(-1, "");
                }
            }

            @Override
            public void onFailed(@NonNull HttpResponseError httpResponseError, int i) {
                Logger.e(TAG, "getPayOrderStatus onFailed");
                if (mGetPayInfoListener != null) {
                    mGetPayInfoListener.hideLoading();
                }
                // A null error also gives an empty message, which becomes the generic failure
                // text.
                setErrorResult(-1, httpResponseError != null ? httpResponseError.getReason() : "");
            }
        });
    }

    /**
     * Receives the WeChat result relayed on WxPay.ACTION_WX_RESULT; a missing code is read as -1.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra(ThirdPay.RESULT_INT_CODE, -1);
            String str = intent.getStringExtra(ThirdPay.RESULT_STR_MSG);
            // Unregisters first so that a second broadcast for this payment is not handled.
            unRegisterReceiver();
            Logger.d(TAG, "onReceive: code=" + code + ", str=" + str);

            // Code 0 is success and -2 is a user cancel; any other code except -5 passes on the
            // broadcast's message, so a null message becomes the generic failure text.
            switch (code) {
                case 0: {
                    setSuccessResult();
                    break;
                }

                case -2: {
                    setCancelResult();
                    break;
                }

                case -5: { // 不支持的API
                    setErrorResult(1003023016, getString(R.string.pay_sdk_pay_wx_api_not_support));
                    break;
                }

                default: {
                    setErrorResult(-1, str);
                }
            }
        }
    }


    /**
     * Listens on the app-local broadcast bus for the single WeChat result action.
     */
    private void registerReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mResultBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WxPay.ACTION_WX_RESULT);
        mLocalBroadcastManager.registerReceiver(mResultBroadcastReceiver, filter);
        receiverTag = true;
    }

    /**
     * Does nothing unless a receiver is currently registered, so onReceive and onDestroy can both
     * call it.
     */
    private void unRegisterReceiver() {
        if (mLocalBroadcastManager != null && receiverTag) {
            mLocalBroadcastManager.unregisterReceiver(mResultBroadcastReceiver);
            receiverTag = false;
        }
    }
}
