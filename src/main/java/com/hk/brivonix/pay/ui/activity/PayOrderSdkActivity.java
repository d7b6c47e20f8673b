/*
 * Hands an order to the BJPay cashier desk and turns its result into navigation. The static start
 * methods put order fields into an Intent, and onCreate reads them, checks login, registers the
 * user with BJPay and opens the cashier for request CODE_PAY. onActivityResult maps each result
 * code to one of these outcomes: just finishing, opening a pay-for-someone link or a course
 * scheme, or calling onPayCompleted. onPayCompleted posts EventBus events and opens the
 * pay-success flow. Reading mode and the statistics SDKs follow resume, pause and destroy.
 */
package com.hk.brivonix.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.pay.sdk.BJPay;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.pay.common.PayJumper;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.Reading;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

/**
 * 第三方支付, 爽 !
 *
 */

public class PayOrderSdkActivity extends FragmentActivity {


    private String orderNumber;
    private String order_id;
    private String userKey;
    /**
     * This is 0 when the extra is absent, as after startGoodCourseWithH5Scheme, which never sets
     * course_type.
     */
    private int courseType;
    private Reading mReadingMode;
    /**
     * Both start methods set this to 15; onPayCompleted posts events and routes only when it is
     * 15.
     */
    private int order_type = 0;
    private String courseDetailSchema;
    private String h5Scheme;
    private String clazzNumber;


    /**
     * CODE_PAY and CODE_SET_PWD select the two branches of onActivityResult.
     */
    public final static int CODE_PAY = 1000;
    public final static int CODE_SET_PWD = 2000;
    public final static int REQUEST_PAY = 1021;


    /**
     * 添加地址形如 "{BASE_WEB_URL}mweb/page/paySomeone?orderNumber={orderNumber}&daifuUrl={urlEncode}"
     * {orderNumber：订单号，daifuUrl：代付链接}经过urlEncode处理
     *
     * @param daifuUrl 代付H5地址
     * @return 待支付代付地址
     */

    private String linkUrl(String daifuUrl) {
        // The one-argument encode uses the platform default charset. For example, daifuUrl
        // "p?a=1&b=2" becomes "p%3Fa%3D1%26b%3D2", so its query cannot split the outer one.
        // orderNumber is appended without encoding.
        return UrlConstant.BASE_WEB_URL + "mweb/page/paySomeone?orderNumber=" + orderNumber + "&daifuUrl=" + URLEncoder.encode(daifuUrl);
    }


    /**
     * 打开收银台支付订单
     *
     * @param courseType 课程类型
     */

    public static void startGoodCourse(Context context, String userKey, String order_id, String orderNumber, String schema, String clazzNumber, int courseType) {
        // order_type is fixed to 15; course_type later decides between the two paySuccess calls in
        // onPayCompleted.
        Intent intent = new Intent(context, PayOrderSdkActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("order_type", 15);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("user_key", userKey);
        intent.putExtra("schema", schema);
        intent.putExtra("course_type", courseType);
        intent.putExtra("clazzNumber", clazzNumber);
        context.startActivity(intent);
    }


    public static void startGoodCourseWithH5Scheme(Context context, String userKey, String order_id, String orderNumber, String scheme, String clazzNumber) {
        // No schema or course_type extra is set, so courseType reads as 0, and a non-empty scheme
        // sends onPayCompleted down the h5Scheme branch.
        Intent intent = new Intent(context, PayOrderSdkActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("order_type", 15);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("user_key", userKey);
        intent.putExtra("h5Scheme", scheme);
        intent.putExtra("clazzNumber", clazzNumber);
        context.startActivity(intent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_id = getIntent().getStringExtra("order_id");
        orderNumber = getIntent().getStringExtra("order_number");
        courseDetailSchema = getIntent().getStringExtra("schema");
        h5Scheme = getIntent().getStringExtra("h5Scheme");
        userKey = getIntent().getStringExtra("user_key");
        clazzNumber = getIntent().getStringExtra("clazzNumber");
        courseType = getIntent().getIntExtra("course_type", 0);

        long orderIdLong = 0;
        if (!TextUtils.isEmpty(order_id)) {
            try {
                orderIdLong = Long.parseLong(order_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a logged-in user the screen toasts and closes before any BJPay call, leaving
        // mReadingMode null.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            ToastUtils.showShortToast("当前未登录, 无法支付订单。");
            finish();
            return;
        }
        order_type = getIntent().getIntExtra("order_type", 0);
        // With no user_key, the user number is parsed and registered with the argument 2;
        // Long.parseLong throws if that number is not numeric. Otherwise the key string is
        // registered.
        if (TextUtils.isEmpty(userKey)) {
            BJPay.registerUserId(Long.parseLong(UserHolderUtil.getUserHolder().getUser().number), 2, UserHolderUtil.getUserHolder().getAutoAuth());
        } else {
            BJPay.registerUserId(userKey, UserHolderUtil.getUserHolder().getAutoAuth());
        }
        // Offers the three listed pay types; the outcome arrives in onActivityResult under request
        // CODE_PAY.
        BJPay.gotoCashierDesk(this, order_id, CODE_PAY, BJPayConst.BJPayType.WEIXINAPPPAY, BJPayConst.BJPayType.ALIAPPPAY, BJPayConst.BJPayType.FRIENDPAY);
        mReadingMode = new Reading(this);
    }

    /**
     * 当BJPay收银台支付完成
     */
    protected void onPayCompleted() {
        // RESULT_OK is set in every case, even when order_type is not 15 and only finish runs.
        setResult(RESULT_OK);
        if (order_type == 15) {
            // Event 268435464 carries order_id under "number", the same key PaySuccessJockey fills
            // from purchase_id.
            CommonEvent event = new CommonEvent(268435464);
            event.writeString("number", order_id);
            EventBus.getDefault().post(event);
            // A non-empty h5Scheme wins and skips PayJumper. Next, a class number with course type
            // 15 or 17 uses the four-argument paySuccess; anything else passes only the order
            // number and order_type. For example, clazzNumber "c1" with type 17 takes the middle
            // path, and type 3 takes the last.
            if (!TextUtils.isEmpty(h5Scheme)) {
                // Event 536870999 carries the class number and course type and is posted before
                // the scheme is opened.
                CommonEvent event_h5 = new CommonEvent(536870999);
                event_h5.writeString("clazzNumber", clazzNumber);
                event_h5.writeInt("type", courseType);
                EventBus.getDefault().post(event_h5);
                BJActionUtil.sendToTarget(this, h5Scheme);
            } else if (!TextUtils.isEmpty(clazzNumber)) {
                if (courseType == 15 || courseType == 17) {
                    PayJumper.paySuccess(orderNumber, order_type, clazzNumber, courseType);
                } else {
                    PayJumper.paySuccess(orderNumber, order_type);
                }
            } else {
                PayJumper.paySuccess(orderNumber, order_type);
            }
        }
        finish();
    }

    /**
     * 支付回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CODE_PAY and CODE_SET_PWD results are handled; any other request code leaves the
        // screen open.
        if (requestCode == CODE_PAY) {
            switch (resultCode) {

                // 跳转到系统浏览器进行代付
                case 1003023902: {
                    // The cashier returns the pay-for-someone address under "msg"; an empty one
                    // opens nothing but still finishes with RESULT_OK.
                    String daifuUrl = data.getStringExtra("msg");
                    if (!TextUtils.isEmpty(daifuUrl)) {
                        BJActionUtil.sendToTarget(this, linkUrl(daifuUrl));
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                }

                case 1003023900: {
                    // Event 10024 is posted before the events that onPayCompleted sends.
                    EventBus.getDefault().post(new CommonEvent(10024));
                    onPayCompleted();
                    break;
                }

                case 1003023901:
                    setResult(RESULT_OK);
                    finish();
                    // This returns instead of breaking; since nothing follows the switch, the
                    // effect is the same.
                    return;

                case -1003023900: {
                    // The user is registered by number again, and the screen closes without
                    // setResult, so the caller gets the default canceled result.
                    BJPay.registerUserId(Long.parseLong(UserHolderUtil.getUserHolder().getUser().number), 2, UserHolderUtil.getUserHolder().getAutoAuth());
                    finish();
                    break;
                }

                case -1003023902:
                    if (!TextUtils.isEmpty(courseDetailSchema)) { // 跳转到课程详情
                        BJActionUtil.sendToTarget(this, courseDetailSchema);
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 2003023900:
                    // finishWithResult sets RESULT_OK and requests finish; the toast is shown
                    // afterwards.
                    finishWithResult();
                    ToastUtils.showShortToast(this, "申请成功");
                    break;

                // This case and the next one only toast and finish, leaving the default canceled
                // result.
                case 2003023901:
                    ToastUtils.showShortToast(this, "申请取消");
                    finish();
                    break;

                case -2003023900:
                    ToastUtils.showShortToast(this, "申请失败");
                    finish();
                    break;
            }
        } else if (requestCode == CODE_SET_PWD) {
            // Every set-password result, including unknown codes through default, ends with
            // RESULT_OK and finish after its toast.
            switch (resultCode) {

                case 1003023900:
                    ToastUtils.showShortToast(this, "设置密码成功");
                    break;

                case -1003023900:
                    ToastUtils.showShortToast(this, "设置密码失败");
                    break;

                default:
                    ToastUtils.showShortToast(this, "设置密码取消");
                    break;
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }


    protected void onDestroy() {
        // 阅读模式
        if (mReadingMode != null) {
            mReadingMode.release();
            mReadingMode = null;
        }

        super.onDestroy();

        HubbleStatisticsSDK.onDestroy(this);
    }


    protected void onPause() {
        super.onPause();
        // Each statistics SDK gets a pause here to pair with its resume in onResume.
        HubbleStatisticsSDK.onPause(this);
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();

        HubbleStatisticsSDK.onResume(this);
        MobclickAgent.onResume(this);


        // 阅读模式
        if (mReadingMode != null) {
            mReadingMode.config();
        }
    }


}
