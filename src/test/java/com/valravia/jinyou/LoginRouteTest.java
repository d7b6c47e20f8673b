/*
 * Two login jobs. A main screen started with action login must reach the login screen through
 * ARouter. The login screen's WeChat button must hand the login off to the WeChat SDK. The first
 * test binds ARouter to this application before it builds the main screen. The second registers an
 * app for the weixin scheme, so the button is shown.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.login.wechat.WeChatLoginHelper;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the main screen opened with action=login sends the user to the login screen through its
 * ARouter route (/login/entry), whose table the build generates and ARouter.init loads; the login
 * screen's WeChat button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteTest {

    @Test
    public void loginActionOpensTheLoginScreenByItsRoute() {
        // ARouter takes one init per process and starts activities from the Application it was
        // given: a test run earlier in this JVM may hold it. Start it anew with this test's
        // application, as a new process would (destroy works in debug mode only).
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());

        // The main screen reads the action extra when it is created; here its value is login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "login");
        // setup runs create through resume. The looper is then idled so posted route work can run.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The route starts the login screen from the application, so this reads the application's
        // queue, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatButtonOfTheLoginScreenHandsTheLoginToTheWeChatSdk() {
        // An app answers weixin:// here, so the one-key login page offers WeChat login.
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.example.weixin";
        weixin.activityInfo.name = "WeiXin";
        // Registers that ResolveInfo for a VIEW intent on the weixin scheme, so a query for
        // handlers of that scheme finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), weixin);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's fragments sit under its primary navigation fragment, and its first
        // child holds the one-key login page.
        Fragment host = login.getSupportFragmentManager().getPrimaryNavigationFragment();
        View page = host.getChildFragmentManager().getFragments().get(0).getView();
        View button = page.findViewById(com.hk.brivonix.login.R.id.one_key_login_weixin);
        assertEquals(View.VISIBLE, button.getVisibility());

        ((CheckBox) page.findViewById(com.hk.brivonix.login.R.id.one_key_login_privacy_checkbox)).setChecked(true);
        button.performClick();
        // The request went to the WeChat SDK with the manifest's app id; it finds no WeChat app.
        assertNotNull(WeChatLoginHelper.iLoginListener);
        // The SDK finds no WeChat app installed.
        assertFalse(WeChatLoginHelper.iwxapi.isWXAppInstalled());
        // With no WeChat app to answer, the login screen stays open.
        assertFalse(login.isFinishing());
    }
}
