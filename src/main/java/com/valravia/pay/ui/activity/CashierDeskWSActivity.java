/*
 * A checkout screen loads an order's details and payment options, lets the user pick one option,
 * hands the payment to ThirdPay and reports the result to the launching activity. initData
 * requests the order, fills the views and adapter, then starts a worker thread that posts one
 * message per second to the UI-thread handler, which counts expireTime down. The volatile
 * isCountDownStop flag is shared by the thread, the handler and the pay button: true means the
 * countdown is running and paying is allowed. Every finishing path calls release() first so the
 * ticking thread ends and no queued tick reaches a finished activity.
 */
package com.valravia.pay.ui.activity;

import android.app.Activity;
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
import com.valravia.pay.ui.R;
import com.valravia.pay.ui.dialog.PayOutTimeDialog;
import com.hk.zenvenix.common.util.ImageLoader;
import com.valravia.pay.ui.listener.PayTimeOutNoticeListener;

import java.util.HashMap;

public class CashierDeskWSActivity extends BaseActivity {
    private final static String TAG = CashierDeskWSActivity.class.getSimpleName();
    private static String Tag = CashierDeskWSActivity.class.getSimpleName();
    /**
     * Request codes passed to ThirdPay.pay; onActivityResult treats all four the same way, so
     * adding a new channel needs its code listed there too.
     */
    private final static int CODE_PAY_ALIPAY = 401;
    private final static int CODE_PAY_WEIXIN = 402;
    private final static int CODE_PAY_UNION = 403;
    private final static int CODE_PAY_HUABAI = 404;
    private CashierDeskModel cashierDeskModel;
    private PayWayAdapter payWayAdapter;
    final LoadingDialog loadingDialog = LoadingDialog.getInstance();

    private TimeCountDownThread timeCountDownThread;
    /**
     * True while the countdown runs; set false on expiry, on timeout re-pay and by release(),
     * which both ends the tick loop and makes the pay button show the timeout notice instead of
     * paying.
     */
    private volatile boolean isCountDownStop = true;
    /**
     * Seconds left to pay, taken from the order's expire_time and clamped at 0; decremented once
     * per handler tick.
     */
    private int expireTime = 0;
    int minutes;
    int seconds;
    private HashMap<String, String> customParams;

    private PayOutTimeDialog payOutTimeDialog;
    private TextView cashierOrderMoney;//支付的金额
    private TextView cashierOrderNumber;//订单号
    private TextView cashierOrderName;//订单名
    private AdaptationListView cashierPaywayListView;
    private TextView cashierTimeCountDown;
    private TextView cashierPayOk;
    private String clazzNumber;
    private String clazzName;
    private String orderNumber;
    private String payType;

    /**
     * Holds the order number and pay type across recreation; opened in onCreate before initData
     * reads it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Runs on the thread that constructs the activity, so view updates here are safe; one message
     * arrives per second from TimeCountDownThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expiry check runs before the decrement, so with expireTime 0 the first tick already
            // stops the loop and shows the notice, while the label still shows "0秒".
            if (expireTime == 0) {
                isCountDownStop = false;
                showNotice();
            }
            cashierTimeCountDown.setText(formatTime());
            // After expiry this goes to -1, but the loop has already been told to stop, so at most
            // one more queued tick can follow.
            expireTime--;
        }
    };



    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClick();
        }
    };

    /**
     * The extra keys must match the ones initData reads back from getIntent().
     */
    public static Intent createIntent(Context c, String orderNumber, String clazzNumber, String clazzName, String payType) {
        Intent in = new Intent(c, CashierDeskWSActivity.class);
        in.putExtra("order_number", orderNumber);
        in.putExtra("clazz_number", clazzNumber);
        in.putExtra("clazz_name", clazzName);
        in.putExtra("pay_type", payType);
        return in;
    }

    @Override
    public String getTAG() {
        return Tag;
    }

    /**
     * Stopping the flag ends the worker loop, removing messages drops ticks already queued, and
     * nulling the handler makes the worker's next read break out; a second call, as from onDestroy
     * after a finish path, finds handler null and only resets the flag.
     */
    private void release() {
        isCountDownStop = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void onBackClick() {
        returnCancel(null);
    }


    /**
     * Loops while isCountDownStop is true, posting a tick then sleeping one second; an interrupt
     * is only logged and the loop carries on.
     */
    private class TimeCountDownThread extends Thread {

        @Override
        public void run() {
            while (isCountDownStop) {
                try {
                    // Read into a local once so a concurrent release() cannot null the field
                    // between the check and the send.
                    Handler h = handler;
                    if (h == null) {
                        break;
                    }
                    Message msg = h.obtainMessage(1);
                    h.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits expireTime into minutes and seconds, e.g. 65 gives minutes 1, seconds 5 and the
     * two-unit text; 45 gives minutes 0 and the seconds-only text.
     */
    private String formatTime() {
        String msg = "";
        minutes = expireTime / 60;
        seconds = expireTime % 60;
        if (minutes == 0) {
            msg = "剩余支付时间:" + seconds + "秒";
        } else {
            msg = "剩余支付时间:" + minutes + "分" + seconds + "秒";
        }
        return msg;
    }

    private void startTimeCountDown() {
        timeCountDownThread = new TimeCountDownThread();
        timeCountDownThread.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier_desk_ws_layout;
    }


    /**
     * 数据初始化
     */
    private void initData(final Bundle savedInstanceState) {
        customParams = new HashMap<>();
        // A non-null saved state means the activity is being recreated, so values come from the
        // preferences written in onSaveInstanceState instead of the intent; onSaveInstanceState
        // writes only order_number and pay_type, so the two clazz reads return their "" default
        // unless the key is already in the file.
        if (savedInstanceState != null) {
            orderNumber = sharedPreferences.getString("order_number", "");
            payType = sharedPreferences.getString("pay_type", "");
            clazzNumber = sharedPreferences.getString("clazz_number", "");
            clazzName = sharedPreferences.getString("clazz_name", "");

        } else {
            orderNumber = getIntent().getStringExtra("order_number");
            payType = getIntent().getStringExtra("pay_type");
            clazzNumber = getIntent().getStringExtra("clazz_number");
            clazzName = getIntent().getStringExtra("clazz_name");
        }
        customParams.put("clazz_number", clazzNumber);
        customParams.put("clazz_name", clazzName);
        // Shown until the request succeeds, fails or reports progress; each callback dismisses it.
        loadingDialog.show(getSupportFragmentManager(), Tag);
//        订单初始化请求
        PayApi.resolveCashierMessage(this, orderNumber, payType, new IHttpResponse<CashierDeskModel>() {
            @Override
            public void onSuccess(@NonNull CashierDeskModel model, int infoCode) {

                CashierDeskWSActivity.this.cashierDeskModel = model;
                try {
                    // Must run before setAdapter so the first option is already checked when the
                    // list first draws; it throws on an empty list, which the catch below turns
                    // into a toast.
                    initModel(cashierDeskModel);
                    cashierOrderNumber.setText(cashierDeskModel.data.order_info.purchase_id);
                    cashierOrderName.setText(cashierDeskModel.data.order_info.title);
                    cashierOrderMoney.setText(cashierDeskModel.data.order_info.pay_money);
                    cashierPaywayListView.setAdapter(payWayAdapter);
                    // A non-numeric expire_time throws here and also lands in the catch, leaving
                    // the countdown unstarted and isCountDownStop at its initial true.
                    expireTime = Integer.parseInt(cashierDeskModel.data.order_info.expire_time);
                    if (expireTime < 0) {
                        expireTime = 0;
                    }
                    // Started only after expireTime is set, since the first tick reads it right
                    // away.
                    startTimeCountDown();
                    if (customParams != null) {
                        customParams.put("order_number", cashierDeskModel.data.order_info.purchase_id);
                        customParams.put("purchase_id", cashierDeskModel.data.order_info.order_number);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(CashierDeskWSActivity.this, "系统异常，请稍后重试");
                } finally {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onProgress(int progress, int infoCode) {
                // Any progress report also hides the spinner, so it may disappear before success
                // or failure arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(@NonNull HttpResponseError error, int httpCode) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(CashierDeskWSActivity.this, error.getReason());
            }
        });

    }

    private void initModel(CashierDeskModel cashierDeskModel) {
        // Default selection is the first payment option, the one obtainPayWay returns until the
        // user taps another row.
        cashierDeskModel.data.pay_list.get(0).selectState = true;
    }

    private void initView() {
        cashierOrderMoney = (TextView) findViewById(R.id.cashier_desk_pay_order_money_tv);
        cashierOrderNumber = (TextView) findViewById(R.id.cashier_desk_order_number_tv);
        cashierOrderName = (TextView) findViewById(R.id.cashier_desk_order_name_tv);
        cashierPaywayListView = (AdaptationListView) findViewById(R.id.cashier_desk_pay_way_lv);
        cashierTimeCountDown = (TextView) findViewById(R.id.layout_pay_sdk_time_countdown);
        cashierPayOk = (TextView) findViewById(R.id.layout_pay_sdk_pay_ok);

        // Created before data arrives; getCount returns 0 until cashierDeskModel is set.
        payWayAdapter = new PayWayAdapter();
        cashierPayOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays only while the countdown runs; once it has stopped, tapping reopens the
                // timeout notice.
                if (isCountDownStop) {
                    // The selected option's action string picks the channel; any other value, or
                    // "" when nothing is selected, falls to the default toast.
                    switch (obtainPayWay()) {
                        case "alipay":
                            ThirdPay.PayType payTypeAlipay = ThirdPay.PayType.PAY_ALIPAY;
                            // order_number is parsed as a long and pay_money as a float; a value
                            // that fails to parse throws on the click, as nothing here catches it.
                            ThirdPay.pay(CashierDeskWSActivity.this, Long.parseLong(cashierDeskModel.data.order_info.order_number),
                                    Float.parseFloat(cashierDeskModel.data.order_info.pay_money), payTypeAlipay, CODE_PAY_ALIPAY);
                            break;
                        case "weixinpay":
                            ThirdPay.PayType payTypeWeixin = ThirdPay.PayType.PAY_WEIXIN;
                            ThirdPay.pay(CashierDeskWSActivity.this, Long.parseLong(cashierDeskModel.data.order_info.order_number),
                                    Float.parseFloat(cashierDeskModel.data.order_info.pay_money), payTypeWeixin, CODE_PAY_WEIXIN);
                            break;
                        default:
                            ToastUtils.showShortToast(CashierDeskWSActivity.this, "暂无该支付方式，请刷新重试");
                            break;
                    }
                } else {
                    showNotice();
                }
            }
        });
    }

    /**
     * Returns the action of the first option marked selected, scanning in list order, or "" when
     * the model, its data or the list is missing.
     */
    private String obtainPayWay() {
        if (cashierDeskModel != null && cashierDeskModel.data != null && cashierDeskModel.data.pay_list != null) {
            for (int i = 0; i < cashierDeskModel.data.pay_list.size(); i++) {
                if (cashierDeskModel.data.pay_list.get(i).selectState) {
                    return cashierDeskModel.data.pay_list.get(i).action;
                }
            }
        }
        return "";
    }

    /**
     * Keeps exactly one option selected: the tapped position becomes true and every other entry
     * false.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_PAY_UNION:
            case CODE_PAY_ALIPAY:
            case CODE_PAY_WEIXIN:
            case CODE_PAY_HUABAI:
                // RESULT_OK finishes with success, RESULT_CANCELED toasts the cancel string, code
                // 1 toasts the channel's message, and anything else finishes with an error
                // carrying the channel's code and message (code defaults to -1).
                if (resultCode == Activity.RESULT_OK) {
                    returnSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    returnCancel(getString(R.string.pay_sdk_pay_result_cancel));
                } else if (resultCode == 1) {
                    returnCancel(data.getStringExtra("msg"));
                } else {
                    returnError(data.getIntExtra("code", -1), data.getStringExtra("msg"));
                }
                break;
        }
    }

    private void returnSuccess() {
        // Each exit path sets its own fixed result code so the caller can tell success, error,
        // cancel and timeout re-pay apart; release() comes before finish() so ticks stop first.
        setResult(1003023900);
        release();
        finish();
    }

    private void returnError(int code, String msg) {
        Intent data = new Intent();
        data.putExtra("code", code);
        data.putExtra("msg", msg);
        // Only the error path attaches data, with the code and message from the payment result.
        setResult(-1003023900, data);
        release();
        finish();
    }

    private void returnOverPayOrder() {
        setResult(-1003023902);
        release();
        finish();
    }

    private void returnCancel(String msg) {
        // Null means a user back action, which finishes with the cancel code; a message is only
        // shown as a toast and the screen stays open.
        if (msg == null) {
            setResult(1003023901);
            release();
            finish();
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }


    private void payExit() {

    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so leaving always sets the cancel result and stops
        // the countdown.
        onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收银台");
        // Opened before initData because the restore path reads from it; the file name is the
        // class's simple name.
        sharedPreferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        setBackClickListener(backClickListener);
        // Views must be bound before initData, since its callback writes to them and to the
        // adapter.
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("order_number", orderNumber);
            editor.putString("pay_type", payType);
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers exits that skip the return methods, such as the system destroying the activity,
        // so the worker thread still stops.
        release();
        super.onDestroy();
    }

    /**
     * 适配器
     */

    private class PayWayAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView icon;
            TextView nameText;
            CheckBox checkBox;
            RelativeLayout convertLayout;
        }

        @Override
        public int getCount() {
            // Reports no rows until the order request has filled the model, so the list is empty
            // rather than failing before data arrives.
            if (cashierDeskModel == null
                    || cashierDeskModel.data == null
                    || cashierDeskModel.data.pay_list == null) {
                return 0;
            }
            return cashierDeskModel.data.pay_list.size();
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
            ViewHolder holder;
            // Inflates and binds a holder only for new rows; recycled rows reuse the holder stored
            // in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CashierDeskWSActivity.this)
                        .inflate(com.baijiahulian.pay.sdk.R.layout.item_pay_sdk_pay_channel_ws, null, false);
                holder.icon = (ImageView) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_iv);
                holder.nameText = (TextView) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_pay_type_cb);
                holder.convertLayout = (RelativeLayout) convertView.findViewById(com.baijiahulian.pay.sdk.R.id.item_cashier_desk_convert_rl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.with(CashierDeskWSActivity.this)
                    .diskCacheStrategy(0)
                    .placeholder(R.drawable.ic_pay_img_loading)
                    .error(R.drawable.ic_pay_img_loading)
                    .load(cashierDeskModel.data.pay_list.get(position).icon, holder.icon);


            holder.nameText.setText(cashierDeskModel.data.pay_list.get(position).name);
            // Re-attached on every bind so a recycled row acts on its current position;
            // notifyDataSetChanged redraws every checkbox from the updated selection.
            holder.convertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelectState(position);
                    notifyDataSetChanged();
                }
            });

            // Both branches set the checkbox, because a recycled row keeps the checked state of
            // the row it last showed.
            if (cashierDeskModel.data.pay_list.get(position).selectState) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);

            }
            return convertView;
        }
    }

    private void showNotice() {
        // A new dialog is built each time, so both the expiry tick and a tap on the stopped pay
        // button can show one.
        payOutTimeDialog = new PayOutTimeDialog();
        payOutTimeDialog.setPayTimeOutNoticeListener(new PayTimeOutNoticeListener() {
            @Override
            public void cancel() {
                payOutTimeDialog.dismiss();
            }

            @Override
            public void rePay() {
                // Re-pay stops the countdown and finishes with the timeout result, leaving the
                // caller to start a new order; cancel only closes the dialog and keeps this
                // screen.
                isCountDownStop = false;
                returnOverPayOrder();
            }
        });
        // Committed now and allowing state loss so it can be shown from a handler tick even after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction().add(payOutTimeDialog, "payOutTimeDialog").commitNowAllowingStateLoss();
    }
}
