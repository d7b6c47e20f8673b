/*
 * Runs the course-payment flow against the StandInServer rule. setUp re-initialises ARouter for
 * the fresh Application, stores a user token and starts MainActivity. openCashier sends goPay,
 * builds PayOrderSdkActivity, then resolves the cashier's implicit action to
 * CashierDeskHKActivity. Each child screen's result goes back with receiveResult, paired with the
 * intent that started it. next() pops the application's next started intent, and start() builds
 * that activity and drains the looper.
 */
package com.hk.brivonix.pay;

import static com.valravia.jinyou.ScreenHelpers.visibleTexts;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForOpenRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.activity.StagingPayActivity;
import com.baijiahulian.pay.sdk.third.alipay.AlipayActivity;
import com.baijiahulian.pay.sdk.third.huabaipay.HuabaiPayActivity;
import com.baijiahulian.pay.sdk.third.wx.WeixinPayActivity;
import com.baijiahulian.pay.sdk.third.wx.WxPay;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.pay.ui.activity.CashierDeskHKActivity;
import com.hk.brivonix.pay.ui.activity.PayOrderSdkActivity;
import com.hk.brivonix.pay.ui.activity.PaySuccessActivity;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.tencent.smtt.sdk.WebView;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valravia.jinyou.ui.main.MainActivity;
import com.valravia.jinyou.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * Paying for a course, from the program's own entries (the goPay action of the course pages, the
 * pay jockeys of H5 pages) against the stand-in, where the order stays unpaid until a test marks it
 * paid: the cashier, instalments, the success page, the free order, and
 * WeChat's pay answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * posts() is how the tests check what was sent; markPaid switches the order that goPay later
     * reads from unpaid to paid.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private MainActivity main;
    /**
     * payOrder and cashierIntent are set only by openCashier; tests that feed results back need
     * this exact intent as the request key.
     */
    private PayOrderSdkActivity payOrder;
    private Intent cashierIntent;

    @Before
    public void setUp() {
        try {
            // Each test has a new Application; ARouter keeps the one of its last init.
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not yet initialised in this process
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        // Every test starts with a stored token and an empty user; failedPaymentOpensNoSuccessPage
        // replaces it with a user that has a number.
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "user-token-10001", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        waitForOpenRequests();
    }

    /** goPay (a course page's buy button) up to the cashier that the pay SDK opens by its action. */
    private CashierDeskHKActivity openCashier() throws Exception {
        // Order 7001 with course type 15; the same action in paidOrderOpensTheSuccessPage leads to
        // the success page once the order is marked paid.
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=goPay&orderNumber=7001&courseType=15");
        payOrder = (PayOrderSdkActivity) start(PayOrderSdkActivity.class, next());
        // The cashier is started for a result, so its answer can later be delivered to payOrder
        // with this intent.
        cashierIntent = shadowOf(payOrder).getNextStartedActivityForResult().intent;
        assertEquals("com.valravia.jinyou.HK_CASHIER_ACTION", cashierIntent.getAction());
        // The intent carries only an action, so the manifest is asked which activity it maps to;
        // if none matched, resolveActivity would return null and this line would throw.
        String resolved = main.getPackageManager().resolveActivity(cashierIntent, 0).activityInfo.name;
        assertEquals(CashierDeskHKActivity.class.getName(), resolved);
        // The copy has no component, so start() skips its class-name check and relies on the
        // resolution just asserted.
        CashierDeskHKActivity cashier = (CashierDeskHKActivity) start(CashierDeskHKActivity.class, new Intent(cashierIntent));
        // The course title appears once the order details have loaded, which marks the cashier as
        // ready.
        waitFor(() -> visibleTexts(cashier.getWindow().getDecorView()).contains("初级会计实务精讲班"));
        return cashier;
    }

    @Test
    public void cashierShowsTheOrderAndItsPayChannels() throws Exception {
        CashierDeskHKActivity cashier = openCashier();

        // stubs/server/data/zhifu/cashier.json, after the pay SDK's login (auth/login)
        List<String> shown = visibleTexts(cashier.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("收银台", "P2026121407001", "1990.00", "微信支付", "支付宝", "找人代付")));
        // The whole list of posts is searched as text; the form-encoded pay_type lists the three
        // channels with commas written as %2C.
        assertTrue(server.posts().toString().contains("pay_type=weixinapppay%2Caliapppay%2Cfriendpay"));
    }

    @Test
    public void weChatAndAlipayFindNoAppAndTheOrderStaysUnpaid() throws Exception {
        CashierDeskHKActivity cashier = openCashier();

        // The pay button is pressed with the first channel, WeChat, still selected.
        cashier.findViewById(R.id.layout_pay_sdk_pay_ok).performClick();
        ShadowActivity.IntentForResult weixin = shadowOf(cashier).getNextStartedActivityForResult();
        Activity weixinPay = start(WeixinPayActivity.class, weixin.intent);
        // The WeChat OpenSDK finds no WeChat app: the screen reports it and the cashier stays open.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(weixinPay).getResultCode());
        // Handing back the child's result code and intent is what makes the cashier show the toast
        // while staying open.
        shadowOf(cashier).receiveResult(weixin.intent, Activity.RESULT_FIRST_USER, shadowOf(weixinPay).getResultIntent());
        assertEquals("未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());

        ListView channels = cashier.findViewById(R.id.cashier_desk_pay_way_lv);
        // getChildAt counts visible rows, which match positions while the list sits at the top;
        // row 1 is Alipay.
        channels.getChildAt(1).findViewById(R.id.item_cashier_desk_convert_rl).performClick();
        cashier.findViewById(R.id.layout_pay_sdk_pay_ok).performClick();
        ShadowActivity.IntentForResult alipay = shadowOf(cashier).getNextStartedActivityForResult();
        // The Alipay SDK turns away a payment in the first seconds of the (emulated) clock as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity aliPay = start(AlipayActivity.class, alipay.intent);
        // AlipayActivity finishes by itself once the SDK answers, so the test polls for that.
        waitFor(aliPay::isFinishing);
        // The Alipay SDK gets the order string of pay/thirdPay; with no Alipay app it reports a failure.
        assertTrue(server.posts().toString().contains("pay_method=alipay"));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(aliPay).getResultCode());
        // The toast is compared with the SDK's own message, so the test does not depend on its
        // wording.
        String failure = shadowOf(aliPay).getResultIntent().getStringExtra("msg");
        shadowOf(cashier).receiveResult(alipay.intent, Activity.RESULT_FIRST_USER, shadowOf(aliPay).getResultIntent());
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void payByFriendOpensTheFriendPayPage() throws Exception {
        CashierDeskHKActivity cashier = openCashier();

        ListView channels = cashier.findViewById(R.id.cashier_desk_pay_way_lv);
        // Row 2 is the pay-by-friend channel.
        channels.getChildAt(2).findViewById(R.id.item_cashier_desk_convert_rl).performClick();
        cashier.findViewById(R.id.layout_pay_sdk_pay_ok).performClick();
        // For this channel the cashier closes itself, and its code and intent are passed on to
        // payOrder.
        waitFor(cashier::isFinishing);
        shadowOf(payOrder).receiveResult(cashierIntent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());

        // order/getDaifuPayUrl's link goes into the school's friend-pay page
        Intent web = next();
        // extras() joins every extra value, so the friend-pay link is found whatever key holds it;
        // the link's daifuUrl is percent-encoded inside it.
        assertTrue(extras(web), extras(web).contains("mweb/page/paySomeone?orderNumber=7001&daifuUrl=https%3A%2F%2Fm.app.example%2Fpay%2Fdaifu"));
        assertTrue(payOrder.isFinishing());
    }

    @Test
    public void failedPaymentOpensNoSuccessPage() throws Exception {
        UserModel user = new UserModel();
        user.number = "10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", null);
        openCashier();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the cashier that goPay opened
        }

        // The error result is delivered directly, without driving the cashier.
        shadowOf(payOrder).receiveResult(cashierIntent, BJPayConst.PayResultCode.CODE_PAY_RESULT_ERROR, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payOrder.isFinishing());
        // peek leaves the queue untouched; null means nothing, in particular no
        // PaySuccessActivity, was started after the failure.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The pay SDK logs in again for the user; its answer is let in before the next test.
        waitFor(() -> !BJPayConst.PAY_TOKEN.isEmpty());
    }

    @Test
    public void instalmentsShowThePlansAndPayWithHuabai() throws Exception {
        // Nothing in this app starts the instalment screen; the pay SDK opens it with a purchase id.
        StagingPayActivity staging = (StagingPayActivity) start(StagingPayActivity.class,
                new Intent(main, StagingPayActivity.class).putExtra(StagingPayActivity.INTENT_IN_PURCHASE_ID, 7001L));
        waitFor(() -> visibleTexts(staging.getWindow().getDecorView()).contains("初级会计实务精讲班"));

        // stubs/server/data/order/fqOrderInfo.json: three plans, 3 periods chosen
        List<String> shown = visibleTexts(staging.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("¥2034.78 (含手续费)", "应还总额¥2034.78(含利息¥44.78)", "分期支付")));
        staging.findViewById(R.id.pay_sdk_fenqi_btn_pay).performClick();
        // The pay click starts Huabai only after a request completes, so this waits for the
        // started-for-result intent before popping it.
        waitFor(() -> shadowOf(staging).peekNextStartedActivityForResult() != null);
        Intent huabai = shadowOf(staging).getNextStartedActivityForResult().intent;
        assertEquals(HuabaiPayActivity.class.getName(), huabai.getComponent().getClassName());
        // A missing extra would give the default 0 and fail.
        assertEquals(3, huabai.getIntExtra("periods", 0));
    }

    @Test
    public void paidOrderOpensTheSuccessPage() throws Exception {
        // Marked before goPay, so the action leads straight to the success page with no cashier.
        server.markPaid();
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=goPay&orderNumber=7001&courseType=15");
        // start() asserts that the popped intent names PaySuccessActivity.
        Activity success = start(PaySuccessActivity.class, next());
        waitFor(() -> visibleTexts(success.getWindow().getDecorView()).contains("中级会计实务精讲班"));

        // stubs/server/data/sapi/purchase/success.json: the amount in fen and the recommendations
        assertTrue(visibleTexts(success.getWindow().getDecorView()).toString(), visibleTexts(success.getWindow().getDecorView()).containsAll(Arrays.asList("支付成功", "实付款：¥1990.00", "税法一本通")));
    }

    @Test
    public void freeOrderAndPaySuccessFromH5() throws Exception {
        // The jockey handler is configured with a minimal container: only the WebView and main
        // matter, and the load and network callbacks do nothing.
        WebView webView = new WebView(main);
        CommonJockeyHandler.getInstance().configJockey(new DefaultWebViewContainer() {
            public void startLoading() { }
            public void stopLoading() { }
            public void hasNetwork() { }
            public void noNetwork() { }
            public WebView getWebView() { return webView; }
            public androidx.fragment.app.FragmentActivity getActivity() { return main; }
        });
        NativePage nativePage = new NativePage();
        // Registered on the default EventBus, NativePage collects every CommonEvent posted while
        // the two H5 calls run.
        EventBus.getDefault().register(nativePage);
        // JockeyBridge is a JavaScript interface on the platform WebView inside the X5 view;
        // dispatching to it calls the handlers the way page script would.
        JockeyImpl bridge = (JockeyImpl) shadowOf(findView(webView, android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge");

        bridge.dispatch("createFreeOrder", "{\"clazzNumber\":\"c3001\"}");
        bridge.dispatch("paySuccess", "{\"purchase_id\":\"7001\",\"order_number\":\"7001\",\"course_type\":\"15\"}");
        // Idling delivers what the handlers posted to the main thread, events and the started
        // activity, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // EventBus.getDefault() lives across tests, so the subscriber is removed before the
        // assertions can fail.
        EventBus.getDefault().unregister(nativePage);
        // One event per dispatch: the free order carries the class number, and pay success carries
        // the order number.
        assertEquals(2, nativePage.events.size());
        assertEquals("c3001", nativePage.events.get(0).readString("course"));
        assertEquals("7001", nativePage.events.get(1).readString("number"));
        Intent success = next();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("7001", success.getStringExtra("number"));
        // CommonJockeyHandler is a single shared instance, so this test's configuration is
        // released at the end.
        CommonJockeyHandler.getInstance().releaseJockey();
    }

    @Test
    public void weChatPayAnswerGoesToThePayScreen() {
        // A one-element array lets the anonymous receiver write the code; it starts at 1, the same
        // as the extra's default, so only a broadcast carrying code -2 makes the check pass.
        int[] code = {1};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code[0] = intent.getIntExtra("code", 1);
            }
        }, new IntentFilter(WxPay.ACTION_WX_RESULT));
        // Built with no extras, so no WeChat answer is in the intent.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Opened without a WeChat answer in its intent, the screen just closes.
        assertTrue(entry.isFinishing());

        // errCode -2 is forwarded unchanged as the broadcast's code extra.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        // LocalBroadcastManager delivers on the main looper, so it is idled before the value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, code[0]);
    }

    /** A native page that waits for the purchase event (268435464). */
    public static class NativePage {
        /**
         * Read directly by the test after unregistering; it holds events in the order they were
         * posted.
         */
        final List<CommonEvent> events = new ArrayList<>();

        /**
         * The de.greenrobot EventBus finds subscriber methods by the name onEvent, so this name
         * and its public access must stay; it runs on the posting thread.
         */
        public void onEvent(CommonEvent event) {
            events.add(event);
        }
    }

    /**
     * Waits until the application has a started intent, then pops it, so each call consumes
     * exactly one start, in order.
     */
    private static Intent next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks the class name only for explicit intents, builds the activity through setup, then
     * drains the looper so work posted during start-up has run.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        if (intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Joins the extras' values, not their keys, in key-set order with a space after each; the
     * intent must carry extras, since getExtras returns null otherwise.
     */
    private static String extras(Intent intent) {
        StringBuilder sb = new StringBuilder();
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            sb.append(extras.get(key)).append(' ');
        }
        return sb.toString();
    }
}
