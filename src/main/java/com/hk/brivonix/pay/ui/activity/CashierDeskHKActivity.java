/*
 * An activity that loads an order's cashier details, lists its pay channels and starts payment
 * with the selected one. onCreate shows a loading dialog and calls PayApi.resolveCashierMessage
 * with the order number and pay type from the intent. A complete answer is stored in
 * cashierDeskModel, fills the order labels and refreshes the channel list. The adapter and pay()
 * both read that model and the shared selected index. Wallet payments return through
 * onActivityResult by request code, while the friend-pay path returns its link as soon as the
 * server answers.
 */
package com.hk.brivonix.pay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.activity.BaseActivity;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.model.DaifuModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.dialog.LoadingDialog;
import com.baijiahulian.pay.sdk.third.ThirdPay;
import com.baijiahulian.pay.sdk.utils.ToastUtils;
import com.hk.brivonix.pay.R;
import com.hk.zenvenix.common.util.ImageLoader;

/**
 * The cashier of this app (BJPay.gotoCashierDesk, action <PACKAGE_NAME_PAY>.HK_CASHIER_ACTION):
 * shows the order and the pay channels of zhifu/cashier, and pays with the chosen one: WeChat and
 * Alipay through the pay SDK's third-party screens, "daifu" (a friend pays) by fetching the
 * friend's pay link. The outcome goes back to the caller as BJPayConst.PayResultCode.
 */
public class CashierDeskHKActivity extends BaseActivity {

    private static final String TAG = CashierDeskHKActivity.class.getSimpleName();
    /**
     * Request codes passed to ThirdPay.pay; onActivityResult ignores any other code.
     */
    private static final int CODE_PAY_ALIPAY = 401;
    private static final int CODE_PAY_WEIXIN = 402;

    /**
     * One loading dialog serves both the cashier load and the friend-pay link request.
     */
    private final LoadingDialog loadingDialog = LoadingDialog.getInstance();
    /**
     * Null until the cashier load succeeds with data, order info and channel list all present;
     * every reader relies on that.
     */
    private CashierDeskModel cashierDeskModel;
    /**
     * Index into pay_list of the chosen channel. It starts at 0, so the first channel stays chosen
     * until the user taps another.
     */
    private int selected;
    private final PayWayAdapter payWayAdapter = new PayWayAdapter();

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier_desk_jy_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收银台");
        ((android.widget.ListView) findViewById(R.id.cashier_desk_pay_way_lv)).setAdapter(payWayAdapter);
        findViewById(R.id.layout_pay_sdk_pay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // The dialog stays up until one of the callbacks below dismisses it.
        loadingDialog.show(getSupportFragmentManager(), TAG);
        PayApi.resolveCashierMessage(this, getIntent().getStringExtra(BJPayConst.DataKey.ORDER_NUMBER),
                getIntent().getStringExtra(BJPayConst.DataKey.PAY_TYPE), new AbsHttpResponse<CashierDeskModel>() {
                    @Override
                    public void onSuccess(@NonNull CashierDeskModel model, int param) {
                        loadingDialog.dismiss();
                        // An answer missing any of these parts leaves cashierDeskModel null, so
                        // the list stays empty and pay() does nothing.
                        if (model.data == null || model.data.order_info == null || model.data.pay_list == null) {
                            ToastUtils.showShortToast(CashierDeskHKActivity.this, "系统异常，请稍后重试");
                            return;
                        }
                        cashierDeskModel = model;
                        ((TextView) findViewById(R.id.cashier_desk_order_number_tv)).setText(model.data.order_info.purchase_id);
                        ((TextView) findViewById(R.id.cashier_desk_order_name_tv)).setText(model.data.order_info.title);
                        ((TextView) findViewById(R.id.cashier_desk_pay_order_money_tv)).setText(model.data.order_info.pay_money);
                        // getCount now sees the loaded list; before this it reported zero rows.
                        payWayAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(@NonNull HttpResponseError e, int param) {
                        loadingDialog.dismiss();
                        // Shows the code and reason joined by a colon; the cashier stays open with
                        // an empty list.
                        ToastUtils.showShortToast(CashierDeskHKActivity.this, e.getCode() + ":" + e.getReason());
                    }
                });
    }

    private void pay() {
        // Ignores taps before a successful load, and taps when the server sent no channels.
        if (cashierDeskModel == null || cashierDeskModel.data.pay_list.isEmpty()) {
            return;
        }
        CashierDeskModel.OrderInfo order = cashierDeskModel.data.order_info;
        // The channel's action string, not its name, picks the payment path.
        String action = cashierDeskModel.data.pay_list.get(selected).action;
        if (BJPayConst.PayAction.PAY_WAY_WEIXIN.equals(action)) {
            // Here order_number must parse as a long and pay_money as a float; the request code
            // routes the answer back to onActivityResult.
            ThirdPay.pay(this, Long.parseLong(order.order_number), Float.parseFloat(order.pay_money), ThirdPay.PayType.PAY_WEIXIN, CODE_PAY_WEIXIN);
        } else if (BJPayConst.PayAction.PAY_WAY_ALIPAY.equals(action)) {
            ThirdPay.pay(this, Long.parseLong(order.order_number), Float.parseFloat(order.pay_money), ThirdPay.PayType.PAY_ALIPAY, CODE_PAY_ALIPAY);
        } else if (BJPayConst.PayAction.PAY_WAY_DAIFU.equals(action)) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
            // Friend pay skips the wallet screens: the server's pay link is handed back to the
            // caller instead.
            PayApi.getDaifuUrl(this, Long.parseLong(order.order_number), new AbsHttpResponse<DaifuModel>() {
                @Override
                public void onSuccess(@NonNull DaifuModel model, int param) {
                    loadingDialog.dismiss();
                    // The caller opens the friend-pay page with this link.
                    setResult(BJPayConst.PayResultCode.CODE_DAIFU_RESULT_OK,
                            new Intent().putExtra(BJPayConst.DataKey.INTENT_OUT_STR_MSG, model.data == null ? null : model.data.payUrl));
                    finish();
                }

                @Override
                public void onFailed(@NonNull HttpResponseError e, int param) {
                    // On failure the cashier stays open so that another channel can be chosen.
                    loadingDialog.dismiss();
                    ToastUtils.showShortToast(CashierDeskHKActivity.this, e.getReason());
                }
            });
        } else {
            // An action this screen does not know keeps the user here and shows a hint.
            ToastUtils.showShortToast(this, "暂无该支付方式，请刷新重试");
        }
    }

    /**
     * The third-party screens answer RESULT_OK (paid), RESULT_CANCELED, RESULT_FIRST_USER with a
     * message (such as no WeChat app: the order stays unpaid and the cashier stays open), or an
     * error code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_PAY_ALIPAY && requestCode != CODE_PAY_WEIXIN) {
            return;
        }
        // Paid: reports success to the caller and closes the cashier.
        if (resultCode == RESULT_OK) {
            setResult(BJPayConst.PayResultCode.CODE_PAY_RESULT_OK);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelled: shows only a hint, so the user may pick a channel and pay again.
            ToastUtils.showShortToast(this, getString(R.string.pay_sdk_pay_result_cancel));
        } else if (resultCode == RESULT_FIRST_USER) {
            ToastUtils.showShortToast(this, data.getStringExtra(ThirdPay.RESULT_STR_MSG));
        } else {
            // Any other code closes the cashier with an error result and passes the wallet
            // screen's data on unchanged.
            setResult(BJPayConst.PayResultCode.CODE_PAY_RESULT_ERROR, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never runs the default handling; it always closes with the cancel result, so the
        // caller learns that the cashier was left.
        setResult(BJPayConst.PayResultCode.CODE_PAY_RESULT_CANCEL);
        finish();
    }

    private class PayWayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until the model is loaded, which also keeps getItem and getView
            // from reading a null model.
            return cashierDeskModel == null ? 0 : cashierDeskModel.data.pay_list.size();
        }

        @Override
        public Object getItem(int position) {
            return cashierDeskModel.data.pay_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CashierDeskHKActivity.this).inflate(R.layout.item_pay_sdk_pay_channel, parent, false);
            }
            // The ListView recycles views, so every field, the checkbox included, is set again on
            // each bind.
            CashierDeskModel.PayWay payWay = cashierDeskModel.data.pay_list.get(position);
            ImageLoader.with(CashierDeskHKActivity.this).placeholder(R.drawable.ic_pay_img_loading).error(R.drawable.ic_pay_img_loading)
                    .load(payWay.icon, (ImageView) convertView.findViewById(R.id.item_cashier_desk_pay_type_iv));
            ((TextView) convertView.findViewById(R.id.item_cashier_desk_pay_type_tv)).setText(payWay.name);
            ((CheckBox) convertView.findViewById(R.id.item_cashier_desk_pay_type_cb)).setChecked(position == selected);
            // The listener is replaced on every bind so that it always carries the row's current
            // position.
            convertView.findViewById(R.id.item_cashier_desk_convert_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    // Redraws every row, so only the newly chosen row's checkbox is ticked.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
