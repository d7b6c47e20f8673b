/*
 * Drives MainActivity under Robolectric through jobs that need no server: the back-key exit that
 * deletes the video folder under filesDir, and the logged-in-elsewhere dialog reached through
 * EventBus. It also covers a deep link delivered as a new intent, the rating prompt and its
 * refusal kept in preferences, and WeChat's auth answer handed to WeChatLoginHelper. Each test
 * builds its own activity and idles the main looper after each step, because posted events,
 * fragment transactions and dialog shows take effect only once the looper runs. ARouter, the
 * program's activity list and the cache-holder preferences outlive a test in the same JVM, so the
 * tests reset or restore them themselves.
 */
package com.valravia.jinyou;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.login.interfac.ILoginListener;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.brivonix.login.wechat.WeChatLoginHelper;
import com.hk.zenvenix.common.model.OtherLoginEvent;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.ui.main.MainActivity;
import com.valravia.jinyou.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Jobs of the main screen: back twice to leave, logged in elsewhere (then log in), deep links,
 * rating the app, and WeChat's login answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Builds, creates, starts and resumes the activity with the given intent (null gives a plain
     * start), then runs all it posted to the main looper, so that fragments and start-up dialogs
     * exist before the test looks.
     */
    private MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void backTwiceLeavesAndClearsTheVideoCache() throws Exception {
        MainActivity main = startMain(null);
        File video = new File(main.getFilesDir(), "video");
        // Creates video/part.ts under filesDir so that the second back press has a folder with a
        // file to delete; the assertion fails at once if the file could not be made.
        assertTrue(new File(video, "part.ts").getParentFile().mkdirs() && new File(video, "part.ts").createNewFile());

        // The first press only warns with a toast and keeps the screen open; only the start of the
        // toast's text is checked, not the whole text.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));

        // A second press right after the first finishes the activity, and the video folder is gone
        // together with its file.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertFalse(video.exists());
    }

    @Test
    public void loggedInElsewhereShowsItsDialogThatLeadsToLogin() {
        // Resets ARouter and sets it up again on this test's application, so that the login route
        // opened by the dialog's button resolves; the route tables are found through
        // ShadowClassUtils.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        startMain(null);
        // The dialog appears only after the posted event is handled and the looper idles; its
        // message is the text the event carries.
        EventBus.getDefault().post(new OtherLoginEvent("您的账号已在其他设备登录"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(findText(dialog.getWindow().getDecorView(), "您的账号已在其他设备登录") != null);

        // The dialog's right button leads to login: the next activity started on the application
        // must be LoginActivity.
        dialog.findViewById(com.hk.brivonix.dialog.R.id.dialog_library_tip_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deepLinkReachesItsActionHandler() {
        // Activities of earlier tests in this JVM are still listed; the program's list is fresh.
        com.hk.zenvenix.common.ui.activity.ActivityController.activityList.clear();
        // Starts without an intent, so the link arrives only later through newIntent, the way it
        // reaches a main screen that is already running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A push or deep link reaches the running main screen (singleTask) as a new intent.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("WEB_INTENT", "bjhlstudent://o.c?a=learnCenter"));
        shadowOf(Looper.getMainLooper()).idle();
        // StudentCourseAction (action learnCenter) switches to the My course tab.
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE);
        // Both checks are needed: a fragment found under its tag may still be hidden behind the
        // tab shown before.
        assertTrue(shown instanceof MyCourseFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void rateTheAppIsOfferedAfterFiveStartsWhenNoUpdateIsShown() {
        MainActivity main = startMain(null);
        // Records the app-open count with the value "5"; calling onCheckUpdateFailed then takes
        // the path on which no update dialog is shown and the rating prompt is offered.
        AppCacheHolder.getAppCacheHolder().countAppOpenApply(main, "5");
        main.onCheckUpdateFailed();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is a fragment added under the tag commentAppDialog; finding it is enough to
        // show that it was offered.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("commentAppDialog"));
    }

    @Test
    public void aRefusedRatingIsNotAskedAgainAtTheNextStart() {
        MainActivity main = startMain(null);
        AppCacheHolder.getAppCacheHolder().countAppOpenApply(main, "5");
        main.onCheckUpdateFailed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("commentAppDialog");
        // Refusing stores when to ask next, and the second activity reads that value from the same
        // preferences.
        prompt.getDialog().findViewById(R.id.dialog_comment_app_btn_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second main screen plays the next start; the open count is not raised again before it
        // checks.
        MainActivity next = startMain(null);
        next.onCheckUpdateFailed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("commentAppDialog"));
        // The cache holder keeps its preferences for the other tests of this JVM: the prompt is due again.
        StudentCacheHolder.getInstance().saveCommentNextTime(next, 0);
    }

    @Test
    public void weChatLoginAnswerReachesTheLoginHelper() {
        // A one-element array lets the anonymous listener hand back the code it receives.
        final String[] code = new String[1];
        // WeChatLoginHelper keeps its API object and listener in static fields that the entry
        // activity reads when an answer arrives, so both are set before the activity is built.
        WeChatLoginHelper.iwxapi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx-stand-in");
        WeChatLoginHelper.iLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(Map<String, String> cookies) {
            }

            // The code of a successful answer arrives through this string overload, so it is the
            // only callback that records anything.
            @Override
            public void onSuccess(String jsonContent) {
                code[0] = jsonContent;
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onCancel(String error) {
            }
        };
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WeChat had no pending request of ours in the intent: the screen just closes.
        assertTrue(entry.isFinishing());

        // A successful auth answer (errCode 0) whose state is copied from the helper's loginState,
        // so that it matches the login the helper started.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = WeChatLoginHelper.loginState;
        // onResp is called directly on the already finishing activity; the listener must then
        // receive the code unchanged.
        entry.onResp(resp);
        assertEquals("auth-code", code[0]);
    }
}
