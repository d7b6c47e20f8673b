/*
 * Checks how a scheme link opens a live lesson. setUp resets ARouter, saves a signed-in user and
 * opens MainActivity, then drops the starts MainActivity made, so later checks see only what the
 * link opens. Each test sends a link with BJActionUtil.sendToTarget. It then idles the main looper
 * between sleeps, because the lesson lookup is answered off the main thread.
 */
package com.hk.brivonix.live_common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.live.EnterLiveRoomActivity;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.util.LoginUtil;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Joining a live lesson from a scheme: the live_room3 action (BJAction$$Loader$$live) asks sapi/video/playV2 for
 * the lesson and opens the live room entry; without a lesson number nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveActionTest {

    @Rule
    public StandInServer server = new StandInServer();

    private MainActivity main;

    @Before
    public void setUp() {
        // destroy throws InitException when ARouter has not been started in this JVM yet, which
        // happens in the first test to run.
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not yet initialised in this process
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every start MainActivity recorded during setup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    @Test
    public void liveRoomActionOpensTheRoomEntry() throws Exception {
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=live_room3&courseType=15&cellClazzLessonNumber=3001");
        Intent enter = null;
        // Allows up to 300 rounds of idle plus a 50 ms sleep. If no start comes, enter stays null
        // and the next line fails with a NullPointerException.
        for (int i = 0; i < 300 && enter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            enter = shadowOf(main).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(EnterLiveRoomActivity.class.getName(), enter.getComponent().getClassName());
        // Exactly one lookup is allowed, so a repeated request also fails the test.
        assertEquals(1, server.received().stream()
                .filter(r -> r.path.endsWith("sapi/video/playV2") && r.query.contains("cellClazzLessonNumber=3001")).count());
    }

    @Test
    public void actionWithoutLessonOpensNothing() throws Exception {
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=live_room3&courseType=15");
        // Gives a wrong start or request about a second to show up before asserting that none did.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, server.received().stream().filter(r -> r.path.endsWith("sapi/video/playV2")).count());
    }

    @Test
    public void lessonPlayLinkWithoutTypeOpensNothingAfterLogin() throws Exception {
        // The link is sent while signed out. loginSuccess then signs in, and even after that, a
        // link without courseType must bring no playV2 request.
        UserHolderUtil.getUserHolder().cancelUser();
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=cellClazzLessonPlay&cellClazzLessonNumber=3001");
        LoginSuccessModel login = new LoginSuccessModel();
        login.user = new UserModel();
        login.user.number = "u10001";
        login.authToken = "user-token-10001";
        LoginUtil.loginSuccess(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.received().stream().filter(r -> r.path.endsWith("sapi/video/playV2")).count());
    }
}
