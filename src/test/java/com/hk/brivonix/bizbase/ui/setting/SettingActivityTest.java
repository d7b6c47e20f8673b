/*
 * Drives the settings screen under Robolectric, with a StandInServer rule answering its HTTP
 * requests. ARouter's init and the signed-in user are both held process-wide, so each test resets
 * the state it depends on before building any screen. The first test follows the Mine tab's entry
 * into the settings page signed out. The second signs a user in, waits for the page's data, goes
 * through real-name verification and checks the posted body. The third writes a file into the
 * cache folder and clears it through the confirmation dialog.
 */
package com.hk.brivonix.bizbase.ui.setting;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.mine.MineFragment;
import com.hk.brivonix.bizbase.ui.verifyName.VerifyNameActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Jobs: the Mine tab's settings entry opens the settings page by its route; clearing the cache
 * there empties the cache folder after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // JUnit runs @After methods inside the rule's statement, so the server is still answering
        // while the screens' last requests complete here.
        ScreenHelpers.waitForOpenRequests();
    }

    @Test
    public void mineSettingsEntryOpensSettingsWithItsItems() {
        // ARouter keeps the Application of its first init in this JVM: start it anew with this
        // test's application, as a new process would (destroy works in debug mode only).
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // A user signed in by a test run earlier in this JVM is signed out.
        UserHolderUtil.getUserHolder().cancelUser();
        // A bare FragmentActivity hosts MineFragment, so the tab is tested without the app's main
        // screen; commitNow attaches the fragment synchronously, so its views exist for the click
        // two lines down.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();
        host.findViewById(R.id.bizbase_mine_item_settings).performClick();
        // The click's navigation work is posted to the main looper, so the looper is idled before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity takes the intent the navigation asked the application to start;
        // if nothing was started it returns null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Building SettingActivity from that same intent gives the page whatever extras the route
        // put there.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bizbase_activity_setting_view_mine_cleanCache).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bizbase_activity_setting_view_mine_aboutUsContainer).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bizbase_activity_setting_view_mine_net_diagnose).getVisibility());
        // Logged out: no account rows and no logout button.
        assertEquals(View.GONE, settings.findViewById(R.id.bizbase_activity_setting_quitbtn).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.bizbase_activity_setting_view_mine_changePassword).getVisibility());
    }

    /**
     * A signed-in user's settings show the hotline (customer/tel) and the real name as not verified
     * (realName/info); the name and ID number sent from there (realName/authenticate) come back as the verified identity.
     */
    @Test
    public void realNameIsVerifiedFromTheSettings() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // The user is saved with an id, a number and a token, so the settings page treats the
        // session as signed in and shows its account rows.
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View verify = settings.findViewById(R.id.bizbase_activity_setting_view_verify_name);
        // The hotline is searched inside the call container only, so the wait ends once the
        // customer/tel answer has been put into that row, not merely somewhere on the page.
        waitFor(() -> findText(settings.findViewById(R.id.bizbase_activity_setting_view_mine_callContanier), "400-800-1234") != null);
        waitFor(() -> findText(verify, "待认证") != null);

        verify.performClick();
        // A lambda can only capture effectively final locals, so a one-element array holds the
        // found intent; the assignment inside the condition both stores it and tests it for null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        VerifyNameActivity page = Robolectric.buildActivity(VerifyNameActivity.class, next[0]).setup().get();
        ((EditText) page.findViewById(R.id.fragment_verify_name_edit_name)).setText("王小明");
        ((EditText) page.findViewById(R.id.fragment_verify_name_edit_id)).setText("110101200001010012");
        // waitForPost waits for the POST to the given path, so the check below does not depend on
        // when the click's request actually leaves.
        page.findViewById(R.id.fragment_verify_name_verify).performClick();
        String sent = waitForPost(server, "/sapi/memberLogic/realName/authenticate").body;
        // The body is passed as the assertion message, so a failure shows exactly what was sent.
        assertTrue(sent, sent.contains("王小明") && sent.contains("110101200001010012"));
        // The verified identity comes back masked: the name keeps only its last character behind a
        // star, and the 18-digit ID keeps its first 6 and last 4 digits with the 8 between
        // replaced by stars (6 + 8 + 4 = 18).
        waitFor(() -> findText(page.getWindow().getDecorView(), "*明") != null);
        assertTrue(shownTexts(page.getWindow().getDecorView()).contains("110101********0012"));
        // The holder is process-wide, so signing out keeps this user from reaching later tests in
        // the same JVM.
        UserHolderUtil.getUserHolder().cancelUser();
    }

    @Test
    public void clearCacheEmptiesTheCacheAfterConfirming() throws Exception {
        // The page is built directly, with no intent and no user, because clearing the cache needs
        // neither.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A 2048-byte file in the activity's own cache folder gives the page something to clear;
        // try-with-resources closes the stream before any click.
        File cached = new File(settings.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        settings.findViewById(R.id.bizbase_activity_setting_view_mine_cleanCache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click only opens the confirmation dialog, so the file must still be there.
        assertTrue(cached.exists());
        // ShadowDialog.getLatestDialog returns the dialog most recently shown, here the
        // confirmation; its right button confirms the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_library_tip_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
        View item = settings.findViewById(R.id.bizbase_activity_setting_view_mine_cleanCache);
        // After the folder is emptied, the row's subtitle is refreshed to the new size, which for
        // an empty folder reads "0K".
        assertEquals("0K", ((TextView) item.findViewById(R.id.tv_setting_subtitle)).getText().toString());
    }
}
