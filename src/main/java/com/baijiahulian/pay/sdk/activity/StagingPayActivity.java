/*
 * Shows the instalment options for one purchase and hands off to the instalment pay screen. On
 * create it reads the purchase id and fetches the order info as step one, which fills the panel
 * and the period grid. Taps in the grid refresh the totals through onItemSelected. Pressing pay
 * fetches again as step two and, if instalments are still allowed, launches payment with the
 * adapter's recorded price and periods; otherwise it finishes with code 999. The pay screen's
 * result is passed back as this activity's result.
 */
package com.baijiahulian.pay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.adapter.FenqiGridAdapter;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.FqOrderInfoModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.dialog.LoadingDialog;
import com.baijiahulian.pay.sdk.listener.IItemSelectedListener;
import com.baijiahulian.pay.sdk.third.huabaipay.HuabaiPayActivity;
import com.baijiahulian.pay.sdk.utils.ToastUtils;

public class StagingPayActivity extends BaseActivity implements IItemSelectedListener {

    /**
     * Intent extra key for the purchase id, read as a long.
     */
    public static final String INTENT_IN_PURCHASE_ID = "intent_in_purchase_id";

    private static final String TAG = StagingPayActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to recognise the instalment pay screen's result.
     */
    private static final int REQUEST_CODE_PAY = 1001;

    /**
     * Step one fills the screen, and step two launches payment from the same fetch.
     */
    private static final int PAY_STEP_ONE = 1;
    private static final int PAY_STEP_TWO = 2;

    private long purchaseId;
    /**
     * Set on each successful fetch and false until the first one; the pay button uses it to choose
     * between step two and finishing with 999.
     */
    private boolean canPayStaging;
    private LinearLayout llFenqiPanel;
    private TextView tvOrderId;
    private TextView tvCourseName;
    //付款金额，含手续费
    private TextView tvFenqiMoney;
    private TextView tvFenqiName;
    //分期情况
    private TextView tvFenqiInfo;
    //点击不同期数的分期方案
    private GridView gvFenqiItem;

    private TextView tvCannotFenqiInfo;

    private Button btnPay;
    // 显示分期情况
    private RelativeLayout rlFenqiInfo;

    private FenqiGridAdapter adapter;

    /**
     * A single dialog that is shown for each request and dismissed in both callbacks.
     */
    final LoadingDialog dialog = LoadingDialog.getInstance();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_staging_pay;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar back and the system back both end in onBackClicked, which finishes with
        // RESULT_CANCELED.
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        setTitle(R.string.pay_sdk_fenqi_title);

        // The views must be bound before the request callbacks and the click listener use them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        llFenqiPanel = (LinearLayout) findViewById(R.id.pay_sdk_ll_activity_staging_pay);
        tvOrderId = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_order_id);
        tvCourseName = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_course_name);
        tvFenqiMoney = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_money);
        tvFenqiName = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_name_way);
        tvFenqiInfo = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_fenqi_info);
        gvFenqiItem = (GridView) findViewById(R.id.pay_sdk_fenqi_gv_choose);
        tvCannotFenqiInfo = (TextView) findViewById(R.id.pay_sdk_fenqi_tv_cannot_pay_in_staging);
        btnPay = (Button) findViewById(R.id.pay_sdk_fenqi_btn_pay);
        rlFenqiInfo = (RelativeLayout)findViewById(R.id.pay_sdk_fenqi_rl_can_info);
    }

    private void initData() {
        // Without the extra, the id defaults to 0 and is still sent to the request.
        purchaseId = getIntent().getLongExtra(INTENT_IN_PURCHASE_ID, 0);
        //根据订单ID获取分期价格信息
        getFenqiInfo(PAY_STEP_ONE);

    }

    private void initListener() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canPayStaging) {
                    getFenqiInfo(PAY_STEP_TWO);
                } else {
                    // Instalments were refused on the last fetch, so the caller receives the
                    // custom result code 999 instead of a payment.
                    setResult(999);
                    finish();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    private void onBackClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void getFenqiInfo(final int step) {
        // The button stays disabled while the request runs and is re-enabled only in onSuccess.
        btnPay.setEnabled(false);
        dialog.show(getSupportFragmentManager(), TAG);
        PayApi.getFenqiOrderInfo(this, purchaseId, new AbsHttpResponse<FqOrderInfoModel>() {
            @Override
            public void onSuccess(@NonNull FqOrderInfoModel m, int id) {

                dialog.dismiss();
                //加载成功一定显示这个框
                llFenqiPanel.setVisibility(View.VISIBLE);
                btnPay.setEnabled(true);

                FqOrderInfoModel.Data data = m.getResult();

                tvOrderId.setText(String.valueOf(data.purchase_id));
                tvCourseName.setText(data.course_name);

                if (data.can_use_fenqi) {
                    canPayStaging = true;
                    //在第一次拉数据的时候根据数据填充相应信息
                    if (step == PAY_STEP_ONE) {
                        tvFenqiMoney.setText("¥" + String.valueOf(data.chosed_fenqi_type.fenqi_total_money) + " (含手续费)");
                        tvFenqiInfo.setText("应还总额¥" + String.valueOf(data.chosed_fenqi_type.fenqi_need_all_money) + "(含利息¥" + String.valueOf(data.chosed_fenqi_type.fenqi_need_all_rate_fee) + ")");

                        rlFenqiInfo.setVisibility(View.VISIBLE);
                        tvCannotFenqiInfo.setVisibility(View.GONE);
                        btnPay.setText(getResources().getText(R.string.pay_sdk_fenqi_btn_pay));
                        // The adapter starts with the server's chosen period highlighted and
                        // records that item's price and periods when it draws it.
                        adapter = new FenqiGridAdapter(StagingPayActivity.this, data.fenqi_detail, data.chosed_fenqi_type.periods);
                        adapter.setOnItemSelectedListener(StagingPayActivity.this);
                        gvFenqiItem.setAdapter(adapter);
                    }
                    if (step == PAY_STEP_TWO) {
                        // The price and periods come from the adapter's last drawn selection, not
                        // from the refetched data.
                        HuabaiPayActivity.launch(StagingPayActivity.this, purchaseId, adapter.getPrice(), adapter.getPeriods(), REQUEST_CODE_PAY);
                    }

                } else {
                    // This branch runs on either step and shows the full purchase amount and the
                    // server's message in place of the plan details.
                    canPayStaging = false;
                    tvFenqiMoney.setText("¥" + String.valueOf(data.purchase_money) + " (含手续费)");
                    rlFenqiInfo.setVisibility(View.GONE);
                    tvCannotFenqiInfo.setVisibility(View.VISIBLE);
                    tvCannotFenqiInfo.setText(data.fenqi_message);

                    btnPay.setText(getResources().getText(R.string.pay_sdk_fenqi_btn_other_way));
                }
            }

            @Override
            public void onFailed(@NonNull HttpResponseError error, int id) {
                dialog.dismiss();
                ToastUtils.showShortToast(StagingPayActivity.this, error.getReason());

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK, CANCELED and FIRST_USER are passed on, and FIRST_USER also carries the returned
        // intent; any other code leaves this screen open.
        if (requestCode == REQUEST_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            if (resultCode == Activity.RESULT_FIRST_USER) {
                setResult(Activity.RESULT_FIRST_USER, data);
                finish();
            }
        }
    }

    @Override
    public void onItemSelected(float totalMoney, float totalAllMoney, float totalFee) {
        // The adapter calls this on each tap, in the order total money, total to repay, interest.
        tvFenqiMoney.setText("¥" + String.valueOf(totalMoney) + " (含手续费)");
        tvFenqiInfo.setText("应还总额¥" + String.valueOf(totalAllMoney) + "(含利息¥" + String.valueOf(totalFee) + ")");
    }
}
