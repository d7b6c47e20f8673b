/*
 * Exercises the account screens reached from SettingActivity, plus two login outcomes.
 * signedInOnSettings resets ARouter, saves a user with a mobile number and opens settings. open
 * clicks a settings row and builds the screen that the click started. waitFor polls with the list
 * of received requests as its failure message. The login tests sign the user out first and pick an
 * answer set before starting the screen or the call. After each test, waitForOpenRequests lets the
 * requests its screens started be answered before the server rule stops.
 */
package com.hk.brivonix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.ui.setting.SettingActivity;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.part.modifyPWD.ModifyLoginPasswordActivity;
import com.hk.brivonix.login.part.modifyPhone.ModifyPhoneActivity;
import com.hk.brivonix.login.part.modifyPhone.ModifyPhoneNextStepActivity;
import com.hk.brivonix.login.part.thirdApprove.ThirdApproveActivity;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.login.ui.activity.NoticeMdfPwdDialogActivity;
import com.hk.brivonix.login.ui.fragment.InputPasswordFragment;
import com.hk.brivonix.login.ui.unregister.UnregisterActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Account jobs of a signed-in user, from the settings page: WeChat binding, change of phone,
 * account deletion and logout; and the captcha and weak-password steps of a login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A fresh rule per test records every request. answer picks the answer set later requests get.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    /**
     * Rebuilt for every test by signedInOnSettings.
     */
    private SettingActivity settings;

    @Before
    public void signedInOnSettings() {
        // ARouter keeps the Application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        user.mobile = "13800000000";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * On timeout the message lists every request received, which shows which call never came.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ScreenHelpers.waitFor(800, 20, 0, done, () -> server.received().toString());
    }

    /**
     * Looks for the start on the application first, then on the settings activity, since a row may
     * start its screen through either context. After asserting the class, it builds and sets up
     * that screen from the same intent, so its extras carry over.
     */
    private <T extends Activity> T open(int settingsItem, Class<T> screen) {
        settings.findViewById(settingsItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Compares the whole path, so a path here must keep its leading slash.
     */
    private boolean received(String path) {
        return server.received().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void weChatIsUnboundAndBindingNeedsTheWeChatApp() throws Exception {
        ThirdApproveActivity approve = open(com.hk.brivonix.bizbase.R.id.bizbase_activity_setting_view_mine_thirdContainer, ThirdApproveActivity.class);
        TextView button = approve.findViewById(R.id.activity_third_approve_bind_txt);
        // sapi/sns/list.json: WeChat is bound.
        waitFor(() -> "取消绑定".contentEquals(button.getText()));

        // WeChat shows as bound, so this click unbinds. The label turns back to the bind text once
        // the answer arrives.
        button.performClick();
        waitFor(() -> "绑定微信".contentEquals(button.getText()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The unbind is a post to destroyBind that names wechat.
        assertTrue(server.posts().stream().anyMatch(r -> r.path.equals("/sapi/sns/destroyBind") && r.body.contains("wechat")));

        // No WeChat app on this device: binding stops before any authorisation.
        button.performClick();
        // The toast is read with no idle in between, so the install check happens within the click
        // itself.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // No bind request was made, because the flow stopped at the install check.
        assertFalse(received("/sapi/sns/addBind"));
    }

    @Test
    public void changingThePhoneVerifiesTheOldNumberThenBindsTheNewOne() throws Exception {
        ModifyPhoneActivity first = open(com.hk.brivonix.bizbase.R.id.bizbase_activity_setting_view_mine_changePhone, ModifyPhoneActivity.class);
        TextView help = first.findViewById(R.id.activity_modify_phone_first_txt_customer_help);
        // The help text holds the service number from the answers, which also shows that the page
        // has finished loading.
        waitFor(() -> help.getText().toString().contains("400-000-0000"));
        ((EditText) first.findViewById(R.id.activity_modify_phone_first_edit_verifyCode)).setText("123456");
        first.findViewById(R.id.activity_modify_phone_first_btn_nextStep).performClick();
        Intent[] next = new Intent[1];
        // The second step starts only after the code is checked, so its start is polled on the
        // first screen.
        waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(ModifyPhoneNextStepActivity.class.getName(), next[0].getComponent().getClassName());

        ModifyPhoneNextStepActivity second = Robolectric.buildActivity(ModifyPhoneNextStepActivity.class, next[0]).setup().get();
        ((EditText) second.findViewById(R.id.activity_modify_phone_second_edit_phone)).setText("13900139000");
        ((EditText) second.findViewById(R.id.activity_modify_phone_second_edit_virifyCode)).setText("654321");
        second.findViewById(R.id.activity_modify_phone_second_btn_bind).performClick();
        // The bind step finishes its screen once the server accepts the change.
        waitFor(second::isFinishing);
        // RESULT_OK is what the screen hands back to its caller after a successful change.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The new number and its code must both be in the modifyMobile post.
        String body = server.posts().stream().filter(r -> r.path.equals("/sapi/auth/modifyMobile")).findFirst().get().body;
        assertTrue(body, body.contains("13900139000") && body.contains("654321"));
    }

    @Test
    public void deletingTheAccountChecksFirstThenSignsOut() throws Exception {
        UnregisterActivity unregister = open(com.hk.brivonix.bizbase.R.id.bizbase_activity_setting_view_mine_account_cancel, UnregisterActivity.class);
        View confirm = unregister.findViewById(R.id.confirm);
        // The confirm button stays disabled until the agreement box is checked.
        assertFalse(confirm.isEnabled());
        ((CheckBox) unregister.findViewById(R.id.checkbox)).setChecked(true);
        confirm.performClick();
        // Confirming first shows a tip dialog, and the deletion itself must not have been sent
        // yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.hk.brivonix.dialog.R.id.dialog_library_tip_btn_right) != null);
        assertFalse(received("/sapi/v1/basicExpLogic/studentAPI/deregister"));

        ShadowDialog.getLatestDialog().findViewById(com.hk.brivonix.dialog.R.id.dialog_library_tip_btn_right).performClick();
        // goMain exists only once the result page is shown, after the check and the deletion have
        // both been answered.
        waitFor(() -> unregister.findViewById(R.id.goMain) != null);
        assertTrue(received("/sapi/v1/basicExpLogic/studentAPI/checkDeregister"));
        assertTrue(received("/sapi/v1/basicExpLogic/studentAPI/deregister"));
        // Deleting the account also signs the user out locally.
        assertFalse(UserHolderUtil.getUserHolder().checkLogin());
    }

    @Test
    public void logoutAsksThenSignsOutAndClosesSettings() throws Exception {
        settings.findViewById(com.hk.brivonix.bizbase.R.id.bizbase_activity_setting_quitbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric does not lay out this dialog's RecyclerView, so it is measured and laid out
        // by hand to create its child rows before one is clicked.
        RecyclerView list = dialog.findViewById(com.hk.brivonix.dialog.R.id.dialog_library_alert_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 0 is the title, 1 the item "确定".
        list.getChildAt(1).performClick();
        // Signing out closes settings, which is why the logout post is checked only after
        // finishing.
        waitFor(settings::isFinishing);
        assertTrue(server.posts().stream().anyMatch(r -> r.path.equals("/sapi/auth/logout")));
        assertFalse(UserHolderUtil.getUserHolder().checkLogin());
    }

    @Test
    public void riskControlAsksForTheCaptchaWhichKeepsTheLoginBack() throws Exception {
        UserHolderUtil.getUserHolder().cancelUser();
        // The captcha answers make the login answer ask for a captcha.
        server.answer("captcha");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The one-key login page comes first and needs its privacy box checked before switching to
        // phone entry.
        View oneKey = page(login).getView();
        ((CheckBox) oneKey.findViewById(R.id.one_key_login_privacy_checkbox)).setChecked(true);
        tap(oneKey.findViewById(R.id.one_key_login_use_phone));
        ((EditText) page(login).getView().findViewById(R.id.login_fragment_input_edit_phone)).setText("13800138000");
        tap(page(login).getView().findViewById(R.id.login_fragment_input_phone_go_pwd));
        ((EditText) page(login).getView().findViewById(R.id.login_fragment_input_password_pwd)).setText("abc123");
        tap(page(login).getView().findViewById(R.id.login_fragment_input_password_login));
        // The login shows the loading dialog; the captcha answer closes it and starts the captcha in the same step.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitFor(() -> !loading.isShowing());

        // The captcha stand-in never passes: no second login, still on the password page.
        assertEquals(1, server.posts().stream().filter(r -> r.path.equals("/sapi/auth/login")).count());
        // page returns the current login page, which must still be the password page.
        assertTrue(page(login) instanceof InputPasswordFragment);
        assertFalse(login.isFinishing());
        assertFalse(UserHolderUtil.getUserHolder().checkLogin());
    }

    @Test
    public void weakPasswordGetsThePromptToChangeIt() throws Exception {
        UserHolderUtil.getUserHolder().cancelUser();
        server.answer("weak");
        // Calls the login API directly, with the weak-password answers in place. The phone number
        // and password are the fourth and fifth arguments.
        LoginApi.login(RuntimeEnvironment.getApplication(), "1", "", "13800138000", "123456", "", "", "");
        Intent[] next = new Intent[1];
        // A weak password leads to a started prompt activity rather than the usual home screen.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NoticeMdfPwdDialogActivity.class.getName(), next[0].getComponent().getClassName());

        // Building the prompt shows a tip dialog, whose right button leads to the password-change
        // screen.
        Robolectric.buildActivity(NoticeMdfPwdDialogActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(com.hk.brivonix.dialog.R.id.dialog_library_tip_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModifyLoginPasswordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Goes down two levels of primary navigation fragments: the activity's host, then its child
     * host's current page. It throws a NullPointerException if the outer one is not set.
     */
    private static Fragment page(LoginActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * First lets two seconds of main-looper time pass, so delayed work from the previous step,
     * such as a page change, has run. Then it clicks and runs the click's posted work.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
