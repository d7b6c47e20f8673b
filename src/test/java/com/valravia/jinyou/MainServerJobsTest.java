/*
 * Runs MainActivity against StandInServer, a JUnit rule whose recorded requests the tests read, to
 * check what the main screen asks of the server. It covers the start-up checks, the
 * customer-service hand-over link, a short link resolved by the server, push info sent on login,
 * the login action, and the feature config fetched again after five minutes in the background.
 * Before each test a user is saved as signed in and the program's activity list is cleared. After
 * each test the open HTTP calls are waited out, so that no late failure reaches the next test.
 * Requests run on other threads, so the checks poll with waitFor while the main looper keeps
 * running.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.CookieManagerUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.common.StudentConstant;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * Jobs of the main screen that talk to the server: the start-up checks, the customer-service
 * login hand-off, push registration on login, and the login action.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServerJobsTest {

    /**
     * The rule runs around each test and records every request with its path, query and body;
     * posts() gives the POSTs among them.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void signedIn() {
        // The activity list is static and still holds screens of earlier tests in this JVM.
        ActivityController.activityList.clear();
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        // Saves user 10001 with the token that the push test later looks for in its request body;
        // the third argument is left empty.
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    /**
     * Polls up to 800 times with 20 ms pauses, running only what is due on the main looper (clock
     * step 0). On a timeout the message lists every request received, so the failure shows what
     * the program did ask.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ScreenHelpers.waitFor(800, 20, 0, done, () -> server.received().toString());
    }

    /**
     * True once any request, of any method, reached exactly this path; the query string is kept
     * apart in r.query and does not take part.
     */
    private boolean received(String path) {
        return server.received().stream().anyMatch(r -> r.path.equals(path));
    }

    private MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startChecksAskTheServerAndMarkTheCourseTab() throws Exception {
        MainActivity main = startMain(null);
        View remind = main.findViewById(R.id.student_activity_main_course_remind_count);
        // sapi/classroomLogic/im/getNotify.json holds a lesson notice.
        waitFor(() -> remind.getVisibility() == View.VISIBLE);
        // The three start-up requests may arrive in any order and on other threads, so they are
        // checked together in one condition.
        waitFor(() -> received("/sapi/v/getNewestAppVersion") && received("/sapi/student/status")
                && received("/sapi/viewLogic/discovery/entry"));
    }

    @Test
    public void customerServiceLinkSignsInTheHandedOverUser() throws Exception {
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("WEB_INTENT",
                "bjhlstudent://o.c?a=kfLogin&app_token=kf-token-20002&user_number=u20002&im_token=im-20002"));
        // The hand-over is complete once the saved user id has become the link's user_number; the
        // later checks rely on that point.
        waitFor(() -> "u20002".equals(UserHolderUtil.getUserHolder().getUserId()));

        assertEquals("kf-token-20002", UserHolderUtil.getUserHolder().getAutoAuth());
        // The old user was logged out first.
        assertTrue(received("/sapi/auth/logout"));
        // findFirst().get() throws, and so fails the test, if no POST to student_center/info was
        // made.
        StandInServer.Received info = server.posts().stream().filter(r -> r.path.equals("/student_center/info")).findFirst().get();
        assertTrue(info.body, info.body.contains("kf-token-20002"));
        // The new token must also reach the cookie store for the program's web URL, under the name
        // AUTH_TOKEN.
        String cookie = CookieManagerUtils.getCookie(CookieManagerUtils.URL, RuntimeEnvironment.getApplication());
        assertTrue(cookie, cookie.contains("AUTH_TOKEN=kf-token-20002"));
    }

    /** A short link is resolved by the server (shortUrl/getScheme) and its scheme opened: here the My course tab. */
    @Test
    public void shortLinkOpensTheSchemeItStandsFor() throws Exception {
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("WEB_INTENT", "https://shortlink.example/s/Ab12"));
        // Waits until the My course fragment exists under its tag and is visible; the tab is
        // opened from the scheme that the server's getScheme answer gives.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE) instanceof MyCourseFragment
                && main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE).isVisible());
        // The code sent as a query parameter is the last path segment of the short link, here
        // Ab12.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/sapi/shortUrl/getScheme") && r.query.contains("code=Ab12")));
    }

    @Test
    public void loginRegistersForPushAndSendsThePushInfo() throws Exception {
        startMain(null);
        // A bare LoginEvent on the default bus is enough to start the push registration the test
        // waits for.
        EventBus.getDefault().post(new LoginEvent());
        // The push stand-in gives no token; the channel is still reported with the user's token.
        waitFor(() -> server.posts().stream().anyMatch(r -> r.path.equals("/user/setPushInfo")));
        String body = server.posts().stream().filter(r -> r.path.equals("/user/setPushInfo")).findFirst().get().body;
        assertTrue(body, body.contains("user-token-10001"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel with the id defaultChannel must exist by the time the push info
        // has been sent.
        assertNotNull(notifications.getNotificationChannel("defaultChannel"));
    }

    @Test
    public void loginActionReopensMainToLogIn() {
        MainActivity main = startMain(null);
        // The action is handled at once: the next started activity is read without idling the
        // looper.
        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=studentMainLogin");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login action starts MainActivity again with action=login rather than opening the
        // login screen itself.
        assertEquals("login", next.getStringExtra("action"));
    }

    @Test
    @Config(instrumentedPackages = "com.valravia.jinyou.FinanceApplication") // its System.currentTimeMillis is Robolectric's clock
    public void backAfterFiveMinutesAwayFetchesTheFeatureConfig() throws Exception {
        // Robolectric starts no provider of the manifest: start the process lifecycle's as Android does.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.valravia.jinyou.lifecycle-process", 0);
        // Creates the manifest's lifecycle-process provider, which sets up androidx's
        // ProcessLifecycleOwner, so the program sees the app going to the background and back.
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        // The controller is kept so that the activity can later be paused, stopped and brought
        // back.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> received("/sapi/v/getNewestAppVersion") && received("/sapi/student/status"));
        // Counts the config fetches made so far, since start-up may already have made some.
        long before = switcherFetches();

        main.pause().stop();
        // Moves the main looper's clock six minutes, past the five-minute limit, while the
        // activity is stopped; the application reads this clock through its instrumented
        // System.currentTimeMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        main.restart().resume();
        waitFor(() -> switcherFetches() > before);
    }

    /**
     * Counts POSTs to GetFeatureConfig whose body names SWITCHER_KEY; other config requests to the
     * same path are not counted.
     */
    private long switcherFetches() {
        return server.posts().stream().filter(r -> r.path.equals("/sapi/v1/basicExpLogic/ConfigAPI/GetFeatureConfig")
                && r.body.contains(StudentConstant.SWITCHER_KEY)).count();
    }
}
