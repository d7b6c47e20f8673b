/*
 * Starts MainActivity against StandInServer's channel data with a logged-in user and drives the
 * home tab's course cards. startHome waits for a good-course title, drains the intents the start
 * produced and waits out DoubleClickUtils' one-second lock. As a result, each test's click is
 * taken, and getNextStartedActivity then returns only what that click opened.
 */
package com.hk.brivonix.bizbase.ui.index;

import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForOpenRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.customview.GoodCourseCardView;
import com.hk.brivonix.live.EnterLiveRoomActivity;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.study.ui.course.activity.CourseCenterActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Jobs of the home tab's course cards, from the main screen against the stand-in's channel data
 * (stubs/server/data/sapi/viewLogic/channel/publicClazzs.json, goodClazzs.json): the cards show,
 * a free sign-up posts the order and shows the guide (or logs in first), a card opens its detail,
 * a live card enters the room.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCardJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Set by startHome and read by shownWithText and the sign-up wait, so startHome has to run
     * first in every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A fresh ARouter, an empty activity list and a saved user with a token give every test
        // the same logged-in start.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        ActivityController.activityList.clear();
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        waitForOpenRequests();
    }

    @Test
    public void homeShowsThePublicAndGoodCoursesOfTheChannel() throws Exception {
        List<String> texts = startHome();
        // Titles, the sign-up count, button labels and prices from both the public and the good
        // course data must all be on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("公开课·直播", "会计入门公开课", "1286人已报名",
                "免费报名", "进入教室", "已报名", "精品课", "初级会计实务精讲班", "199", "¥399", "限时优惠")));
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/sapi/viewLogic/channel/publicClazzs")
                && r.query.contains("channelId=101")));
    }

    @Test
    public void freeSignUpPostsTheOrderAndShowsTheGuide() throws Exception {
        startHome();
        shownWithText("免费报名").performClick();
        // The sign-up shows a fragment tagged "sign"; the wait holds until that fragment exists
        // and its view shows the guide text.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("sign") != null
                && shownTexts(main.getSupportFragmentManager().findFragmentByTag("sign").getView()).contains("添加班主任老师"));
        StandInServer.Received order = server.posts().stream()
                .filter(r -> r.path.equals("/sapi/orderLogic/order/createFreeOrderV2")).findFirst().get();
        // The free order posted for the public course names it: p3001.
        assertTrue(order.body, order.body.contains("p3001"));
    }

    @Test
    public void freeSignUpLoggedOutOpensLoginFirst() throws Exception {
        startHome();
        // Logging out after home has loaded leaves the cards as they are, so the tap meets a
        // logged-out user.
        UserHolderUtil.getUserHolder().cancelUser();
        shownWithText("免费报名").performClick();
        // There is no wait: the login screen is started within the click, and no free order is
        // posted.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.posts().stream().noneMatch(r -> r.path.contains("createFreeOrderV2")));
    }

    @Test
    public void cardOpensTheCourseDetailByItsScheme() throws Exception {
        startHome();
        View card = shownWithText("初级会计实务精讲班");
        // The click is handled by the enclosing GoodCourseCardView, not by the title text.
        while (!(card instanceof GoodCourseCardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent[] next = new Intent[1];
        waitFor(300, 50, 50, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "nothing started");
        assertEquals(CourseCenterActivity.class.getName(), next[0].getComponent().getClassName());
        // The detail screen gets the card's course number, c2001, as the cellClazzNumber extra.
        assertEquals("c2001", next[0].getStringExtra("cellClazzNumber"));
    }

    /** A bought public course that is live enters its room from the card, through IEnterRoomProvider. */
    @Test
    public void liveCardEntersTheLiveRoom() throws Exception {
        server.answer("living"); // publicClazzs.living.json: p3002 (live now) is bought
        startHome();
        shownWithText("进入教室").performClick();
        // The room is entered once the playV2 answer is handled.
        Intent[] next = new Intent[1];
        waitFor(300, 50, 50, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> server.received().toString());
        assertEquals(EnterLiveRoomActivity.class.getName(), next[0].getComponent().getClassName());
        // The playV2 request names the live lesson, l3002, and its answer is what sent the app
        // into the room.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/sapi/video/playV2")
                && r.query.contains("cellClazzLessonNumber=l3002")));
    }

    private List<String> startHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("初级会计实务精讲班"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drop what the start opened.
        }
        Thread.sleep(1100); // DoubleClickUtils lets one tap of the card buttons through a second (wall clock), across tests
        // getRootView climbs to the window's root, so the list holds every shown text, not only
        // the public course section's.
        return shownTexts(main.findViewById(R.id.bizbase_index_channel_public_course).getRootView());
    }

    private View shownWithText(String text) {
        View found = findShownText(main.getWindow().getDecorView(), text);
        // Fails with the missing text as the message, rather than a null click failing later.
        assertTrue(text, found != null);
        return found;
    }
}
