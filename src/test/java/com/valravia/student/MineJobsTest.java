package com.valravia.student;

import static com.valravia.jinyou.ScreenHelpers.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.appcompat.IAppContext;
import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.navigation.NavBarMenuItem;
import com.facebook.soloader.ShadowSoLoader;
import com.jockeyjs.JockeyImpl;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.student.application.AppContext;
import com.valravia.student.application.MyApplication;
import com.valravia.student.common.Const;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.activities.SettingActivity;
import com.valravia.student.ui.activities.collection.CollectionActivity;
import com.valravia.student.ui.activities.coupon.MyCouponActivity;
import com.valravia.student.ui.activities.logon.BindSocialActivity;
import com.valravia.student.ui.activities.logon.ForgetPassOneActivity;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.ui.activities.message.MessageActivity;
import com.valravia.student.ui.activities.my.ConcernActivity;
import com.valravia.student.ui.activities.my.EditActivity;
import com.valravia.student.ui.activities.my.ExamInfoActivity;
import com.valravia.student.ui.activities.my.ExchangeCodeActivity;
import com.valravia.student.ui.activities.my.NewCommentActivity;
import com.valravia.student.ui.activities.my.OrderListActivity;
import com.valravia.student.ui.activities.my.PersonalInfoActivity;
import com.valravia.student.ui.activities.news.ArticleDetailActivity;
import com.valravia.student.ui.activities.pay.PayOrderSdkActivity;
import com.valravia.student.ui.activities.qrcode.CaptureActivity;
import com.valravia.student.ui.activities.qrcode.ScanResultActivity;
import com.valravia.student.ui.activities.web.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

/**
 * The older program's account, news and mine jobs, entered as that program enters them (its
 * login screen, its news and mine tabs, the mine tab's rows, its router's actions), against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSoLoader.class)
public class MineJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws Exception {
        ScreenHelpers.waitForOldProgramRequests();
    }

    private void signIn() {
        UserAccount user = new UserAccount();
        user.uid = System.nanoTime();
        user.mobileNumber = "13800000000";
        user.nickname = "小明同学";
        AppContext.getInstance().onLogon("stand-in-old-token-0001", user);
    }

    @Test
    public void passwordAndSmsLoginOpenTheMainScreen() throws Exception {
        LogonActivity logon = open(LogonActivity.class, null);
        idle();
        ((EditText) logon.findViewById(R.id.fragment_login_pw_edit_phone)).setText("13800000000");
        ((EditText) logon.findViewById(R.id.fragment_login_pw_edit_pw)).setText("123456");
        logon.findViewById(R.id.fragment_login_pw_btn_loginin).performClick();
        next(MainActivity.class);
        assertTrue(logon.isFinishing());
        assertTrue(lastPost("/account/auth/login").body.matches("(?=.*mobile=13800000000)(?=.*password=123456).*"));

        logon = open(LogonActivity.class, null);
        idle();
        logon.findViewById(R.id.fragment_login_pw_txt_messLogin).performClick();
        idle();
        ((EditText) logon.findViewById(R.id.fragment_login_short_mess_edit_phone)).setText("13800000000");
        logon.findViewById(R.id.fragment_login_short_mess_btn_getCode).performClick();
        waitFor(() -> has("POST", "/sms/send-verify-code"));
        assertTrue(lastPost("/sms/send-verify-code").body.matches("(?=.*mobile=13800000000)(?=.*type=login_by_sms).*"));
        ((EditText) logon.findViewById(R.id.fragment_login_short_mess_edit_pw)).setText("2468");
        logon.findViewById(R.id.fragment_login_short_mess_btn_login).performClick();
        next(MainActivity.class);
        assertTrue(lastPost("/account/auth/smslogin").body.matches("(?=.*mobile=13800000000)(?=.*verify_code=2468).*"));
        assertEquals("stand-in-old-token-0002", AppContext.getInstance().commonSetting.getAuthToken());
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLoginScreen() throws Exception {
        LogonActivity logon = open(LogonActivity.class, null);
        idle();
        logon.findViewById(R.id.fragment_login_pw_txt_findPw).performClick();
        ForgetPassOneActivity reset = next(ForgetPassOneActivity.class);
        ((EditText) reset.findViewById(R.id.activity_forget_pass_one_et_phone)).setText("13800000000");
        reset.findViewById(R.id.activity_forget_pass_one_btn_code).performClick();
        waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(lastPost("/account/password/send-captcha").body.contains("mobile=13800000000"));
        ((EditText) reset.findViewById(R.id.activity_forget_pass_one_et_code)).setText("1357");
        ((EditText) reset.findViewById(R.id.activity_forget_pass_one_et_password)).setText("654321");
        reset.findViewById(R.id.activity_forget_pass_one_btn_submit).performClick();
        waitFor(reset::isFinishing);
        assertTrue(lastPost("/account/password/reset").body.matches("(?=.*mobile=13800000000)(?=.*password=654321)(?=.*captcha=1357).*"));
    }

    @Test
    public void newsTabOpensAnArticleThatIsFavouritedAndUnfavourited() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.layout_tab4).performClick();
        waitFor(() -> find(main.getWindow().getDecorView(), "证券从业考试新大纲发布") != null);
        assertTrue(lastGet("/news/index2").query.contains("tag="));
        clickable(find(main.getWindow().getDecorView(), "证券从业考试新大纲发布")).performClick();

        // The star is tapped once the program has answered whether the article is a favourite (which sets the star).
        boolean[] favouriteKnown = new boolean[1];
        DataBroadcast broadcasts = IAppContext.getBroadcast();
        broadcasts.registerReceiver(broadcasts.getReceiver((action, type, data) -> favouriteKnown[0] = true),
                new IntentFilter(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_IS_FAVORITE));
        ArticleDetailActivity article = next(ArticleDetailActivity.class);
        waitFor(() -> favouriteKnown[0]);
        assertTrue(lastGet("/favorites/has-favorite-article").query.startsWith("article_number=502&"));
        menu(article, 0);
        waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("article_number=502", lastPost("/favorites/add-article").body);
        menu(article, 0);
        waitFor(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("article_number=502", lastPost("/favorites/delete-article").body);
    }

    @Test
    public void messageCentreListsTheMessages() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.layout_tab5).performClick();
        idle();
        menu(main, 1);
        MessageActivity messages = next(MessageActivity.class);
        waitFor(() -> find(messages.getWindow().getDecorView(), "初级会计直播课今晚19:00开始") != null);
        assertTrue(visibleTexts(messages.getWindow().getDecorView()).contains("12-14 09:00"));
    }

    @Test
    public void theMenusScanOpensTheCaptureScreenAndAScannedCardOpensItsResult() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        menu(main, 0); // "二维码"
        CaptureActivity capture = next(CaptureActivity.class);
        capture.onScanned("bjhljinyou://o.c?a=v_yan_ke_code&id=77&is_new=1"); // as its camera's frames decode it
        ScanResultActivity result = next(ScanResultActivity.class);
        assertEquals("77", result.getIntent().getStringExtra("id"));
        assertEquals("1", result.getIntent().getStringExtra("type"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scannedCodeShowsItsVideoAndQuestion() throws Exception {
        signIn();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "bjhljinyou://o.c?a=v_yan_ke_code&id=77&is_new=1");
        open(MainActivity.class, link);
        ScanResultActivity result = next(ScanResultActivity.class);
        waitFor(() -> find(result.getWindow().getDecorView(), "第3讲 会计要素") != null);
        assertTrue(lastGet("/vyanke/video").query.matches("(?=.*\\bid=77)(?=.*is_new=1).*"));
        waitFor(() -> has("GET", "/vyanke/question"));
        assertTrue(lastGet("/vyanke/question").query.matches(".*\\bid=77&.*"));
    }

    @Test
    public void mineRowsListCouponsCollectionsAndFollows() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_coupon_layout).performClick();
        MyCouponActivity coupons = next(MyCouponActivity.class);
        waitFor(() -> find(coupons.getWindow().getDecorView(), "满300元可用") != null);
        assertTrue(visibleTexts(coupons.getWindow().getDecorView()).contains("有效期：2026-12-01至2026-12-31"));

        main.findViewById(R.id.fragment_my_collect_layout).performClick();
        CollectionActivity collection = next(CollectionActivity.class);
        waitFor(() -> visibleTexts(collection.getWindow().getDecorView()).toString().contains("税法一本通"));
        assertTrue(has("GET", "/favorites/article-list"));

        main.findViewById(R.id.fragment_my_concern_layout).performClick();
        ConcernActivity follows = next(ConcernActivity.class);
        waitFor(() -> find(follows.getWindow().getDecorView(), "李老师") != null);
        assertTrue(visibleTexts(follows.getWindow().getDecorView()).contains("经济法基础录播精讲"));
        // A tap on the teacher's course opens the course (follow/list.json), not the teacher.
        clickable(find(follows.getWindow().getDecorView(), "经济法基础录播精讲")).performClick();
        assertEquals("https://m.edu-app.example/course/8001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aWebPageGetsTheLoginInfoOnlyFromTheAppsOwnSite() throws Exception {
        signIn();
        assertTrue(loginInfoSentTo("https://m.edu-app.example/coupon/c1").contains("stand-in-old-token-0001"));
        assertTrue(!loginInfoSentTo("https://partner.example/coupon/c1").contains("stand-in-old-token-0001"));
    }

    /** Opens the web screen on this page and lets the page ask for the login info; returns what is sent back to it. */
    private static String loginInfoSentTo(String url) {
        WebViewActivity page = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.myWebView);
        ((JockeyImpl) shadowOf(web).getJavascriptInterface("JockeyBridge")).dispatch("getLoginInfo", "{}");
        idle();
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void personalAndExamInfoAreEditedAndSaved() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.activity_personal_info_name)).getText().toString());
        info.findViewById(R.id.activity_personal_info_nickname_layout).performClick();
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.activity_edit_text)).setText("小明学霸");
        menu(edit, 0);
        TextView name = info.findViewById(R.id.activity_personal_info_name);
        waitFor(() -> "小明学霸".equals(name.getText().toString()));
        assertTrue(edit.isFinishing());
        assertEquals("nickname=%E5%B0%8F%E6%98%8E%E5%AD%A6%E9%9C%B8", lastPost("/student/update").body);

        main.findViewById(R.id.fragment_my_exam_info_layout).performClick();
        ExamInfoActivity exam = next(ExamInfoActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();   // shown until the subject list is answered
        waitFor(() -> !loading.isShowing());
        assertTrue(has("GET", "/foundation/subjects/list"));
        exam.findViewById(R.id.activity_exam_info_major_layout).performClick();
        EditActivity subjects = next(EditActivity.class);
        ListView list = subjects.findViewById(R.id.activity_edit_list);
        clickable(find(list.getAdapter().getView(1, null, list), "经济法基础")).performClick();
        menu(subjects, 0);
        TextView major = exam.findViewById(R.id.activity_exam_info_major);
        waitFor(() -> "经济法基础".equals(major.getText().toString()));
        assertTrue(lastPost("/student/save-exam-information").body.endsWith("=12"));
    }

    @Test
    public void aRefusedNicknameIsToldOnce() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        info.findViewById(R.id.activity_personal_info_nickname_layout).performClick();
        EditActivity edit = next(EditActivity.class);
        server.answer("taken");   // student/update.taken.json refuses the name
        ((EditText) edit.findViewById(R.id.activity_edit_text)).setText("小明学霸");
        int before = ShadowToast.shownToastCount();
        menu(edit, 0);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        ScreenHelpers.waitForOldProgramRequests();
        assertEquals("昵称已被占用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // EditActivity tells it; the personal info screen beneath does not tell it again.
        Field context = Toast.class.getDeclaredField("mContext");
        context.setAccessible(true);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : shown.subList(before, shown.size())) {
            assertTrue(context.get(toast) != info);
        }
    }

    @Test
    public void ordersAreListedAndSentToTheCashierUnpaid() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_order_layout).performClick();
        OrderListActivity orders = next(OrderListActivity.class);
        waitFor(() -> find(orders.getWindow().getDecorView(), "订单号: 7101") != null);
        View unpaid = row(orders, "订单号: 7101");
        unpaid.findViewById(R.id.item_order_list_btn_pay).performClick();
        PayOrderSdkActivity pay = next(PayOrderSdkActivity.class);
        Intent cashier = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("7101", cashier.getStringExtra("order_number"));
        assertTrue(!pay.isFinishing() && !has("POST", "/pay"));
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAFinishedOneCommented() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_order_layout).performClick();
        OrderListActivity orders = next(OrderListActivity.class);
        waitFor(() -> find(orders.getWindow().getDecorView(), "订单号: 7101") != null);
        View unpaid = row(orders, "订单号: 7101");
        unpaid.findViewById(R.id.item_order_list_btn_cancle).performClick();
        confirm(orders.getString(R.string.confirm));
        TextView status = unpaid.findViewById(R.id.item_order_list_status_name);
        waitFor(() -> "已取消".equals(status.getText().toString()));
        assertEquals(View.GONE, unpaid.findViewById(R.id.item_order_list_btn_container).getVisibility());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(orders.getString(R.string.order_cancle_success)));
        assertEquals("purchase_id=7101", lastPost("/orders/cancel-order").body);

        ListView list = (ListView) unpaid.getParent();
        View done = list.getAdapter().getView(1, null, list);
        assertNotNull(find(done, "订单号: 7102"));
        done.findViewById(R.id.item_order_list_btn_comment).performClick();
        NewCommentActivity comment = next(NewCommentActivity.class);
        comment.findViewById(R.id.activity_new_comment_star4).performClick();
        ((EditText) comment.findViewById(R.id.activity_new_comment_edit_comment)).setText("老师讲得很清楚，例题也很有代表性，收获很大");
        comment.findViewById(R.id.activity_new_comment_btn_publish).performClick();
        waitFor(comment::isFinishing);
        assertTrue(lastPost("/comment/commit").body.matches("(?=.*purchase_id=7102)(?=.*score=4)(?=.*anonymous=0).*"));
    }

    @Test
    public void closingTheCancelQuestionOfAnUnpaidOrderLeavesNoSpinner() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_order_layout).performClick();
        OrderListActivity orders = next(OrderListActivity.class);
        waitFor(() -> find(orders.getWindow().getDecorView(), "订单号: 7101") != null);
        row(orders, "订单号: 7101").findViewById(R.id.item_order_list_btn_cancle).performClick();
        confirm(orders.getString(R.string.common_close));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(!has("POST", "/orders/cancel-order"));
    }

    @Test
    public void aGivenCommentIsShownAndTheBannerOpensTheOrdersAwaitingComment() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_order_layout).performClick();
        OrderListActivity orders = next(OrderListActivity.class);
        waitFor(() -> find(orders.getWindow().getDecorView(), "订单号: 7101") != null);
        ListView list = (ListView) row(orders, "订单号: 7101").getParent();
        View commented = list.getAdapter().getView(2, null, list);
        assertNotNull(find(commented, "订单号: 7103"));
        commented.findViewById(R.id.item_order_list_btn_show_comment).performClick();
        waitFor(() -> {
            android.app.Fragment shown = orders.getFragmentManager().findFragmentByTag("MyCommentFragment");
            return shown != null && shown.getView() != null && find(shown.getView(), "讲义清楚，做题思路讲得透彻") != null;
        });
        assertTrue(lastGet("/comment/my_comment").query.startsWith("purchase_id=7103&"));

        TextView tips = orders.findViewById(R.id.fragment_order_list_txt_tips);
        waitFor(() -> "您还有1个订单未评价哦，去评价".equals(tips.getText().toString()));
        tips.performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.fragment_order_list_viewpager)).getCurrentItem());
        assertEquals(View.GONE, tips.getVisibility());
        View uncommented = orders.findViewById(R.id.fragment_uncomment_order_listview);
        waitFor(() -> find(uncommented, "订单号: 7102") != null);
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/orders/list") && r.query.contains("status=4")));
    }

    @Test
    public void exchangeCodeIsRedeemedAndTheHistoryReloaded() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_exchange_layout).performClick();
        ExchangeCodeActivity exchange = next(ExchangeCodeActivity.class);
        waitFor(() -> find(exchange.getWindow().getDecorView(), "JY2026A1") != null);
        ((EditText) exchange.findViewById(R.id.activity_exchange_code_edit)).setText("JY2026B7");
        exchange.findViewById(R.id.activity_exchange_code_btn).performClick();
        waitFor(() -> count("GET", "/course-codes/history") == 2);
        assertEquals("code=JY2026B7", lastPost("/course-codes/redeem").body);
    }

    @Test
    public void settingsSwitchNoDisturbUnbindAndSignOut() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.fragment_my_setting_layout).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.activity_setting_sms_switch).performClick();
        TextView tip = setting.findViewById(R.id.activity_setting_sms_switch_tip);
        waitFor(() -> setting.getString(R.string.setting_sms_tip_close).equals(tip.getText().toString()));
        assertEquals("value=1", lastPost("/setting/update-no-disturb").body);

        setting.findViewById(R.id.activity_setting_bind_social_layout).performClick();
        BindSocialActivity bind = next(BindSocialActivity.class);
        TextView wechat = bind.findViewById(R.id.activity_bind_social_wechat_state);
        waitFor(() -> "已绑定".equals(wechat.getText().toString()));
        bind.findViewById(R.id.activity_bind_social_wechat_layout).performClick();
        waitFor(() -> has("POST", "/account/socialite/unbundling"));
        assertEquals("socialite_type=weixin", lastPost("/account/socialite/unbundling").body);

        // Robolectric keeps the static download manager of an earlier test's application but not
        // its receivers: its network receiver is registered again, as its start registers it.
        java.lang.reflect.Field receiver = com.valravia.student.manager.VideoDownloadManager.class.getDeclaredField("mNetworkStateReceiver");
        receiver.setAccessible(true);
        RuntimeEnvironment.getApplication().registerReceiver((android.content.BroadcastReceiver) receiver.get(com.valravia.student.manager.VideoDownloadManager.getInstance()),
                new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        setting.findViewById(R.id.activity_setting_sign_out).performClick();
        confirm(setting.getString(R.string.dialog_ok));
        idle();
        assertEquals(LogonActivity.class.getName(), startedAfter(LogonActivity.class));
        assertTrue(main.isFinishing());
        assertTrue(!AppContext.getInstance().isLogon());
    }

    // ---- how the program is driven ----

    /** Builds and shows a screen as Android does. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.layout_tab5).performClick();
        idle();
        return main;
    }

    /** Taps the nav bar item with this id, as the user taps it. */
    private static void menu(Activity activity, int itemId) {
        idle();
        View item = menuItem(activity.getWindow().getDecorView(), itemId);
        assertNotNull("no menu item " + itemId, item);
        item.performClick();
        idle();
    }

    private static View menuItem(View view, int itemId) {
        if (view.getTag() instanceof NavBarMenuItem && ((NavBarMenuItem) view.getTag()).getItemId() == itemId && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog on top. */
    private static void confirm(String label) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no " + label, button);
        button.performClick();
        idle();
    }

    /** The shown list row that holds this text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private String startedAfter(Class<? extends Activity> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(intent[0].getComponent().getClassName()));
        return intent[0].getComponent().getClassName();
    }

    /** The screen that the last one started, built as Android would build it (waits for it). */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        T activity = open(type, intent[0]);
        idle();
        return activity;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ScreenHelpers.waitFor(200, 50, 50, done, () -> "waited in vain; the stand-in received "
                + server.received().stream().map(r -> r.method + " " + r.path).collect(Collectors.toList()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean has(String method, String path) {
        return count(method, path) > 0;
    }

    private int count(String method, String path) {
        int n = 0;
        for (StandInServer.Received r : server.received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    private StandInServer.Received lastGet(String path) {
        return last("GET", path);
    }

    private StandInServer.Received lastPost(String path) {
        return last("POST", path);
    }

    private StandInServer.Received last(String method, String path) {
        StandInServer.Received found = null;
        for (StandInServer.Received r : server.received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull(method + " " + path + " not received: " + server.received(), found);
        return found;
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String label) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
