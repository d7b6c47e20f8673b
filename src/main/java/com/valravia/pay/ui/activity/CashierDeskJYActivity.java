/*
 * Runs a checkout screen for one order: it fetches the order and its payment channels through
 * PayApi, shows them in a single-choice list, counts down the remaining payment time and hands the
 * chosen channel to ThirdPay. onCreate builds the views first and then loads data, because the
 * response callback fills those views and starts the countdown. A background thread posts one
 * message per second to a main-thread Handler, which redraws the timer and decrements expireTime.
 * The volatile flag isCountDownStop and the handler reference are the state the two threads share.
 * Payment results come back through onActivityResult and leave via one of four result codes, and
 * each exit path calls release() before finish().
 */
package com.valravia.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiahulian.pay.sdk.activity.BaseActivity;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;
import com.baijiahulian.pay.sdk.dialog.LoadingDialog;
import com.baijiahulian.pay.sdk.third.ThirdPay;
import com.baijiahulian.pay.sdk.utils.ToastUtils;
import com.baijiahulian.pay.sdk.view.AdaptationListView;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.pay.ui.R;
import com.valravia.pay.ui.dialog.PayOutTimeDialog;
import com.hk.zenvenix.common.util.ImageLoader;
import com.valravia.pay.ui.listener.PayTimeOutNoticeListener;
import com.valravia.pay.ui.utils.HubbleConstants;

import java.util.HashMap;

public class CashierDeskJYActivity extends BaseActivity {

    private final static String TAG = CashierDeskJYActivity.class.getSimpleName();

    /**
     * Shown while the cashier request is in flight; it is dismissed on success, on failure or on
     * the first progress callback.
     */
    final LoadingDialog loadingDialog = LoadingDialog.getInstance();
    private TextView cashierOrderMoney;
    private TextView cashierOrderNumber;
    private TextView cashierOrderName;
    private AdaptationListView cashierPaywayListView;
    private SharedPreferences sharedPreferences;
    private CashierDeskModel cashierDeskModel;
    private PayWayAdapter payWayAdapter;
    private TextView cashierPayOk;
    private String orderNumber;
    private String payType;
    private PayOutTimeDialog payOutTimeDialog;
    private TimeCountDownThread timeCountDownThread;
    private TextView cashierTimeCountDown;
    //订单是否处于限支付时间
    private volatile boolean isCountDownStop = true;
    private HashMap<String, String> customParams;
    /**
     * Written by formatTime on every tick; these two fields only hold the split of the current
     * expireTime.
     */
    int minutes;
    int seconds;
    private String clazzNumber;
    private String clazzName;
    private static String Tag = CashierDeskJYActivity.class.getSimpleName();

    /**
     * 订单剩余支付时间
     * 0 : 表示当前支付已超时
     */
    private int expireTime = 0;

    /**
     * Request codes for the payment screens; onActivityResult handles only these four, so a new
     * channel needs its own code here and in that switch.
     */
    private static final int CODE_PAY_ALIPAY = 401;
    private static final int CODE_PAY_WEIXIN = 402;
    private static final int CODE_PAY_UNION = 403;
    private static final int CODE_PAY_HUABAI = 404;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the activity, and every tick from TimeCountDownThread runs here on that thread. It is set to
     * null by release(), which is why the thread copies it to a local before use.
     */
    private volatile Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The check comes before the decrement. With expireTime 2 the ticks show "2秒" and then
            // "1秒", and on the third tick, at 0, the flag is cleared, which ends the thread's
            // loop, and the timeout dialog appears.
            if (expireTime == 0){
                isCountDownStop = false;
                showNotice();
            }
            cashierTimeCountDown.setText(formatTime());
            expireTime --;
        }
    };

    /**
     * Makes the list single-choice: only the tapped row ends up selected and every other row is
     * cleared; the adapter then redraws so the check boxes follow selectState.
     */
    private void changeSelectState(int position) {
        for (int i = 0; i < cashierDeskModel.data.pay_list.size(); i++) {
            if (position == i) {
                cashierDeskModel.data.pay_list.get(i).selectState = true;
            } else {
                cashierDeskModel.data.pay_list.get(i).selectState = false;
            }
        }
    }

    /**
     * The four extra keys must match those read in initData and written in onSaveInstanceState;
     * clazzId is stored under "clazz_number".
     */
    public static Intent createIntent(Context context, String orderNumber, String clazzId, String clazzName, String payType) {
        Intent intent = new Intent(context, CashierDeskJYActivity.class);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("clazz_number", clazzId);
        intent.putExtra("clazz_name", clazzName);
        intent.putExtra("pay_type", payType);
        return intent;
    }

    @Override
    public String getTAG() {
        return Tag;
    }

    /**
     * Splits the remaining seconds for the timer label. For example, 125 gives 2 minutes and 5
     * seconds, "剩余支付时间:2分5秒", while 45 gives 0 minutes, so the minute part is dropped:
     * "剩余支付时间:45秒".
     */
    private String formatTime() {
        minutes = expireTime / 60;
        seconds = expireTime % 60;
        if (minutes == 0) {
            return "剩余支付时间:" + seconds + "秒";
        } else {
            return "剩余支付时间:" + minutes + "分" + seconds + "秒";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the payment screen's result to this activity's result; -1, 0 and 1 are
        // Activity.RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER. For 1, the "msg" extra is
        // only toasted and the screen stays open, but if that extra is absent returnCancel gets
        // null and the activity finishes as cancelled. Any other code finishes as an error
        // carrying "code" (default -1) and "msg". Other request codes are ignored.
        switch (requestCode) {
            case CODE_PAY_ALIPAY:
            case CODE_PAY_WEIXIN:
            case CODE_PAY_UNION:
            case CODE_PAY_HUABAI:
                if (resultCode == -1) {
                    returnSuccess();
                } else if (resultCode == 0) {
                    // A non-null message only produces a toast, so the user stays on the checkout
                    // screen and can choose again.
                    returnCancel(getString(R.string.pay_sdk_pay_result_cancel));
                } else if (resultCode == 1) {
                    returnCancel(data.getStringExtra("msg"));
                } else {
                    returnError(data.getIntExtra("code", -1), data.getStringExtra("msg"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the title bar back both go through onBackClick, so leaving always
        // reports the cancel result.
        onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收银台");
        // A private preferences file named after the class keeps the launch arguments across
        // recreation; see onSaveInstanceState and initData.
        sharedPreferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // initView must run before initData, because the network callback writes into the views
        // and the adapter that it creates.
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The four arguments are persisted in preferences rather than in outState; initData reads
        // them back whenever a saved-state bundle exists.
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("order_number", orderNumber);
            editor.putString("pay_type", payType);
            editor.putString("clazz_number", clazzNumber);
            editor.putString("clazz_name", clazzName);
            editor.apply();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier_desk_jy_layout;
    }

    /**
     * Takes the arguments from preferences when recreated from saved state (missing keys become
     * ""), and otherwise from the launch intent. It then logs the page view, shows the loading
     * dialog and requests the cashier data for orderNumber and payType.
     */
    private void initData(Bundle savedInstanceState) {
        customParams = new HashMap<>();
        if (savedInstanceState != null) {
            this.orderNumber = sharedPreferences.getString("order_number", "");
            this.payType = sharedPreferences.getString("pay_type", "");
            this.clazzNumber = sharedPreferences.getString("clazz_number", "");
            this.clazzName = sharedPreferences.getString("clazz_name", "");
        } else {
            this.orderNumber = getIntent().getStringExtra("order_number");
            this.payType = getIntent().getStringExtra("pay_type");
            this.clazzNumber = getIntent().getStringExtra("clazz_number");
            this.clazzName = getIntent().getStringExtra("clazz_name");
        }
        customParams.put("clazz_number", clazzNumber);
        customParams.put("clazz_name", clazzName);
        HubbleStatisticsSDK.onEvent(this, EventType.PAGE.getType(), HubbleConstants.JY.BJP_PAY_SDK_Event_PAY_PAGE_VIEW, null, customParams);
        loadingDialog.show(CashierDeskJYActivity.this.getSupportFragmentManager(), Tag);
        PayApi.resolveCashierMessage(this, orderNumber, payType, new IHttpResponse<CashierDeskModel>() {
            @Override
            public void onSuccess(@NonNull CashierDeskModel cashierDeskModel, int i) {
                // Any exception while filling the screen, such as an empty pay_list in initModel
                // or an expire_time that is not an integer, ends in a generic toast; the finally
                // block dismisses the dialog in every case.
                try {
                    CashierDeskJYActivity.this.cashierDeskModel = cashierDeskModel;
                    initModel(cashierDeskModel);
                    cashierOrderNumber.setText(cashierDeskModel.data.order_info.purchase_id);
                    cashierOrderName.setText(cashierDeskModel.data.order_info.title);
                    cashierOrderMoney.setText(cashierDeskModel.data.order_info.pay_money);
                    cashierPaywayListView.setAdapter(payWayAdapter);
                    // expire_time arrives as a string of remaining seconds. A negative value is
                    // clamped to 0, so the first tick immediately shows the timeout notice.
                    expireTime = Integer.parseInt(cashierDeskModel.data.order_info.expire_time);
                    if (expireTime < 0) {
                        expireTime = 0;
                    }
                    // Started only after expireTime is set, because the first tick reads it at
                    // once.
                    startTimeCountDown();
                    if(customParams != null){
                        customParams.put("order_number",cashierDeskModel.data.order_info.purchase_id);
                        customParams.put("purchase_id",cashierDeskModel.data.order_info.order_number);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(CashierDeskJYActivity.this, "系统异常，请稍后重试");
                } finally {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(@NonNull HttpResponseError e, int i) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(CashierDeskJYActivity.this, e.getCode() + ":" + e.getReason());
            }

            @Override
            public void onProgress(int i, int i1) {
                // Any progress report also closes the loading dialog.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Preselects the first channel so obtainPayWay has a choice before the user taps; this throws
     * if pay_list is empty.
     */
    private void initModel(CashierDeskModel cashierDeskModel) {
        cashierDeskModel.data.pay_list.get(0).selectState = true;
    }

    private void initView() {
        cashierOrderMoney = (TextView) findViewById(R.id.cashier_desk_pay_order_money_tv);
        cashierOrderNumber = (TextView) findViewById(R.id.cashier_desk_order_number_tv);
        cashierOrderName = (TextView) findViewById(R.id.cashier_desk_order_name_tv);
        cashierPaywayListView = (AdaptationListView) findViewById(R.id.cashier_desk_pay_way_lv);
        cashierTimeCountDown = (TextView) findViewById(R.id.layout_pay_sdk_time_countdown);
        cashierPayOk = (TextView) findViewById(R.id.layout_pay_sdk_pay_ok);
        payWayAdapter = new PayWayAdapter();
        cashierPayOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCountDownStop stays true while time remains, and also before data has loaded.
                // Once the timer reaches zero or release() has run, a tap shows the timeout dialog
                // instead of paying.
                if (isCountDownStop){
                    ThirdPay.PayType payType = ThirdPay.PayType.PAY_WEIXIN;
                    // Only the "weixinpay" and "alipay" actions start a payment. Their request
                    // codes 402 and 401 equal CODE_PAY_WEIXIN and CODE_PAY_ALIPAY, so the result
                    // returns through onActivityResult. order_number must parse as a long and
                    // pay_money as a float.
                    switch (obtainPayWay()) {
                        case "weixinpay":
                            payType = ThirdPay.PayType.PAY_WEIXIN;
                            ThirdPay.pay(CashierDeskJYActivity.this,
                                    Long.parseLong(cashierDeskModel.data.order_info.order_number),
                                    Float.parseFloat(cashierDeskModel.data.order_info.pay_money),
                                    payType, 402);
                            break;
                        case "alipay":
                            payType = ThirdPay.PayType.PAY_ALIPAY;
                            ThirdPay.pay(CashierDeskJYActivity.this,
                                    Long.parseLong(cashierDeskModel.data.order_info.order_number),
                                    Float.parseFloat(cashierDeskModel.data.order_info.pay_money),
                                    payType, 401);
                            break;
                        default:
                            ToastUtils.showShortToast(CashierDeskJYActivity.this, "暂无该支付方式，请刷新重试");
                            break;
                    }
                }else {
                    showNotice();
                }
                // The click event is logged whether or not a payment was started.
                HubbleStatisticsSDK.onEvent(CashierDeskJYActivity.this, EventType.CLICK.getType(), HubbleConstants.JY.BJP_PAY_SDK_Event_PAY_AT_NOW, null, customParams);
            }
        });
    }

    /**
     * 返回选中支付方式的 action（如 "weixinpay"/"alipay"），无选中项时返回空串
     */
    private String obtainPayWay() {
        // The null checks cover a tap before the response arrives; the empty string then falls to
        // the toast branch of the click handler.
        if (cashierDeskModel != null && cashierDeskModel.data != null && cashierDeskModel.data.pay_list != null) {
            for (int i = 0; i < cashierDeskModel.data.pay_list.size(); i++) {
                if (cashierDeskModel.data.pay_list.get(i).selectState) {
                    return cashierDeskModel.data.pay_list.get(i).action;
                }
            }
        }
        return "";
    }

    private void onBackClick() {
        returnCancel(null);
    }

    private class PayWayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until the response sets cashierDeskModel, so the list can be bound
            // before data arrives without touching the model.
            if (cashierDeskModel != null && cashierDeskModel.data != null && cashierDeskModel.data.pay_list != null) {
                return cashierDeskModel.data.pay_list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return cashierDeskModel.data.pay_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag; only newly
            // inflated rows look up their children.
            PayWayAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new PayWayAdapter.ViewHolder();
                convertView = LayoutInflater.from(CashierDeskJYActivity.this).inflate(com.baijiahulian.pay.sdk.R.layout.item_pay_sdk_pay_channel, null, false);
                holder.icon = (ImageView) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_iv);
                holder.name = (TextView) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_cb);
                holder.convertLayout = (RelativeLayout) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_convert_rl);
                convertView.setTag(holder);
            } else {
                holder = (PayWayAdapter.ViewHolder) convertView.getTag();
            }

            ImageLoader.with(CashierDeskJYActivity.this).diskCacheStrategy(0)
                    .placeholder(R.drawable.ic_pay_img_loading).error(R.drawable.ic_pay_img_loading)
                    .load(cashierDeskModel.data.pay_list.get(position).icon, holder.icon);

            holder.name.setText(cashierDeskModel.data.pay_list.get(position).name);
            // The listener is set on every bind, not only on inflation, because a recycled row may
            // now show a different position.
            holder.convertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelectState(position);
                    PayWayAdapter.this.notifyDataSetChanged();
                }
            });
            // The check state is set from selectState on every bind, so a recycled row does not
            // keep the previous row's check.
            if (cashierDeskModel.data.pay_list.get(position).selectState) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            CheckBox checkBox;
            RelativeLayout convertLayout;
        }
    }

    /**
     * @param msg 为空时以取消结果退出；不为空时直接弹出展示
     */
    private void returnCancel(String msg) {
        if (msg == null) {
            // Cancellation reports 1003023901. returnSuccess, returnError and returnOverPayOrder
            // use 1003023900, -1003023900 and -1003023902, and of these only the error result
            // carries an intent with "code" and "msg".
            setResult(1003023901);
            release();
            finish();
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }

    private void returnSuccess() {
        setResult(1003023900);
        release();
        finish();
    }

    /**
     * @param code
     * @param msg  第三方支付错误的code和msg
     */
    private void returnError(int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        setResult(-1003023900, intent);
        release();
        finish();
    }

    private void returnOverPayOrder() {
        setResult(-1003023902);
        release();
        finish();
    }

    /**
     * 释放相关资源
     */
    private void release(){
        // Stops the countdown from both ends: clearing the flag ends the thread's loop, removing
        // queued messages drops ticks already posted, and nulling the handler makes the thread
        // break on its next pass. It runs on every exit and again in onDestroy, so it has to
        // accept a handler that is already null.
        this.isCountDownStop = false;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }

    private class TimeCountDownThread extends Thread {

        @Override
        public void run() {
            // Posts one tick per second until isCountDownStop turns false; an interrupt is only
            // logged and the loop goes on.
            while (isCountDownStop) {
                try {
                    // The volatile field is read once, so release() nulling it between the check
                    // and the send cannot make this call hit null.
                    Handler h = handler;
                    if (h == null) {
                        break;
                    }
                    Message message = h.obtainMessage(1);
                    h.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startTimeCountDown() {
        timeCountDownThread = new TimeCountDownThread();
        timeCountDownThread.start();
    }

    /**
     * Each call builds a new timeout dialog. Cancel only dismisses it, which leaves the user on
     * the screen with payment blocked, while re-pay finishes with the over-time result.
     * commitNowAllowingStateLoss lets a tick that arrives after state was saved still add the
     * dialog.
     */
    private void showNotice() {
        payOutTimeDialog = new PayOutTimeDialog();
        payOutTimeDialog.setPayTimeOutNoticeListener(new PayTimeOutNoticeListener() {
            @Override
            public void cancel() {
                payOutTimeDialog.dismiss();
            }

            @Override
            public void rePay() {
                isCountDownStop = false;
                returnOverPayOrder();
            }
        });
        getSupportFragmentManager().beginTransaction().add(payOutTimeDialog, "payOutTimeDialog").commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // release() runs before super, so the countdown stops and no pending tick reaches the
        // views of a destroyed activity.
        release();
        super.onDestroy();
    }

    private void payExit(){

    }
}
