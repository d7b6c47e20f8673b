package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the main screen opened with action=login sends the user to the login screen through its
 * ARouter route (/login/entry), whose table the build generates and ARouter.init loads.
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "login");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
