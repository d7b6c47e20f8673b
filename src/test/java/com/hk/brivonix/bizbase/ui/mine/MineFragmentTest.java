/*
 * Tests the Mine tab and the screens its items open, against the StandInServer rule. signedInMine
 * restarts ARouter, sets config 1 and saves a user before hosting MineFragment. tap clicks an item
 * and waits for the started Intent, and open checks that Intent's target and builds the screen
 * from it. The two @After hooks answer open requests inside the rule and then sign the user out,
 * so no session carries into the next test.
 */
package com.hk.brivonix.bizbase.ui.mine;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.coupon.CouponListActivity;
import com.hk.brivonix.bizbase.ui.personInfo.PersonalInfoActivity;
import com.hk.brivonix.bizbase.view.AddImageView;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // Runs inside the rule, since rules wrap @After, so requests still open reach a running
        // server.
        ScreenHelpers.waitForOpenRequests();
    }

    @After
    public void signOut() {
        // The user holder outlives a single test; without this, the logged-out test could run as
        // signed in.
        UserHolderUtil.getUserHolder().cancelUser();
    }

    @Test
    public void loggedOutUserSeesTheLoginPrompt() {
        // The tab asks the formal host for its ad slot, as the application would set it up.
        UrlConstant.initConfig(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();

        TextView name = activity.findViewById(R.id.bizbase_mine_tv_name);
        // With no saved user the name field holds the login prompt, and the order count and
        // message group are hidden.
        assertEquals(activity.getString(R.string.bizbase_login_immediately), name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bizbase_mine_order_count).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bizbase_mine_message_group).getVisibility());
    }

    /** The profile (personal/info) shows; a city picked from the area list is saved (personal/save). */
    @Test
    public void personalInfoShowsTheProfileAndSavesAPickedCity() throws Exception {
        // The profile screen is built from the Intent that the info container's click started.
        PersonalInfoActivity info = open(R.id.bizbase_mine_info_container, PersonalInfoActivity.class);
        View city = info.findViewById(R.id.bizbase_activity_personal_info_item_city);
        // The city label joins province and city with a hyphen. Birthday and sex are checked after
        // it, since the comment ties all three to the profile response.
        waitFor(() -> findText(city, "北京市-北京市") != null);
        assertTrue(findText(info.findViewById(R.id.bizbase_activity_personal_info_item_birthday), "1998-05-20") != null);
        assertTrue(findText(info.findViewById(R.id.bizbase_activity_personal_info_item_sex), "男") != null);

        city.performClick();
        // Clicking the city item adds the picker to the activity's manager under the tag city.
        DialogFragment sheet = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("city");
        // Picks one entry per column in order: province, city, then county, where only the county
        // differs. Each column is waited for because its entries may appear only after the
        // previous pick.
        for (int column : new int[]{R.id.city_select_dialog_province, R.id.city_select_dialog_city, R.id.city_select_dialog_county}) {
            String name = column == R.id.city_select_dialog_county ? "海淀区" : "北京市";
            View list = sheet.getDialog().findViewById(column);
            waitFor(() -> findText(list, name) != null);
            findText(list, name).performClick();
        }
        // waitForPost returns the posted save request, so its JSON body can be checked for the
        // county's area id. The label then grows to three parts.
        assertTrue(waitForPost(server, "/sapi/memberLogic/personal/save").body.contains("\"areaId\":110108"));
        waitFor(() -> findText(city, "北京市-北京市-海淀区") != null);
    }

    /** The coupon page shows the counts of its tabs (coupon/count) and the unused coupons (coupon/list). */
    @Test
    public void couponsShowTheirCountsAndTheUnusedCoupons() throws Exception {
        CouponListActivity coupons = open(R.id.bizbase_mine_item_coupon, CouponListActivity.class);
        View root = coupons.getWindow().getDecorView();
        // Waits for one coupon's name, then checks the tab counts, titles, rules and date range
        // together, with the whole text list as the failure message.
        waitFor(() -> shownTexts(root).contains("初级会计课程券"));
        assertTrue(shownTexts(root).toString(), shownTexts(root).containsAll(java.util.Arrays.asList(
                "未使用(2)", "已使用(1)", "已过期(1)", "全场通用券", "仅限初级会计精讲班、经济法基础课程使用", "满300元可用", "2024.01.01-2099.12.31")));
        // The list request asks for couponStatus 0, the unused tab.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/sapi/orderLogic/coupon/list") && r.query.contains("couponStatus=0")));
    }

    /** The service item opens the customer-service page that ImAPI/landing names. */
    @Test
    public void serviceItemOpensTheCustomerServicePage() throws Exception {
        // The service item opens a CommonWebViewActivity whose extras carry the landing page with
        // the student app type.
        Intent page = tap(signedInMine(), R.id.bizbase_mine_item_service);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("https://m.app.example/im/landing?appType=APP_TYPE_STUDENT"));
    }

    /** A screenshot added to the feedback is uploaded (common/storage/uploadFile) and sent with it (feedback/add). */
    @Test
    public void feedbackIsSentWithItsUploadedScreenshot() throws Exception {
        // The album intent is registered with a gallery activity so it resolves, and read
        // permission is granted up front so no permission prompt stops the pick.
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(album, gallery);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity feedback = open(R.id.bizbase_mine_item_help, FeedbackActivity.class);

        AddImageView images = feedback.findViewById(R.id.activity_feedback_add_image);
        images.findViewById(R.id.bizbase_view_upload_image_img).performClick(); // the "+" tile
        // The tile opens a bottom dialog under dialog_tag, whose bottom button starts the picker
        // for a result.
        waitFor(() -> feedback.getSupportFragmentManager().findFragmentByTag("dialog_tag") != null);
        ((DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("dialog_tag")).getDialog().findViewById(R.id.dialog_library_alert_bottom_btn).performClick();
        // The picker is answered by hand with RESULT_OK and a file Uri to a png under the stubs
        // data directory, resolved against the working directory.
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/data/doc/chat/t20001-1.png").getAbsoluteFile())));
        // Storage id 90001 appears only after the upload's response, and the upload's multipart
        // body names its file part attachment.
        waitFor(() -> images.getStorageIds().contains("90001"));
        assertTrue(waitForPost(server, "/common/storage/uploadFile").body.contains("name=\"attachment\""));

        ((EditText) feedback.findViewById(R.id.activity_feedback_edit_content)).setText("视频播放卡顿");
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit_contact)).setText("13800000000");
        // An 11-digit contact passes the phone check that refuses five digits in
        // FeedbackActivityTest.
        feedback.findViewById(R.id.activity_feedback_btn_send).performClick();
        String sent = waitForPost(server, "/sapi/memberLogic/feedback/add").body;
        // The sent feedback carries both the storage id and the uploaded image's address; the
        // screen then finishes and toasts its thanks.
        assertTrue(sent, sent.contains("\"storageIds\":\"90001\"") && sent.contains("https://api.example/static/upload/90001.png"));
        waitFor(feedback::isFinishing);
        assertEquals("感谢你的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    private FragmentActivity signedInMine() {
        // ARouter keeps the Application of its first init in this JVM: start it anew with this
        // test's application, as a new process would (destroy works in debug mode only, and only
        // once it has started: this application class doesn't start it).
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UrlConstant.initConfig(1);
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        // Returns the host with MineFragment attached and a user saved, which signOut clears after
        // the test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host;
    }

    /** Taps the item of the Mine tab; the screen it starts (by its route, from the application). */
    private static Intent tap(FragmentActivity mine, int item) throws InterruptedException {
        mine.findViewById(item).performClick();
        // A one-element array lets the lambda keep the Intent it found. getNextStartedActivity
        // removes the Intent from the queue, so it is captured on the poll that first sees it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T open(int item, Class<T> screen) throws InterruptedException {
        Intent next = tap(signedInMine(), item);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the started Intent gives it the same extras the app would pass.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
