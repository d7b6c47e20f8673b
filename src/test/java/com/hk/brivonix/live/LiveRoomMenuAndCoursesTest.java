package com.hk.brivonix.live;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.nextStartedActivity;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.baijiahulian.live.ui.extramenu.ExtraMenuDialog;
import com.baijiahulian.live.ui.share.SettingShareDialog;
import com.hk.brivonix.live.consult.ConsultDialogFragment;
import com.hk.brivonix.live.help.view.HelpDialogFragment;
import com.hk.brivonix.live.interact.view.InteractDialogFragment;
import com.hk.brivonix.live.projectionscreen.ProjectionScreenDialogFragment;
import com.hk.brivonix.live.recommendcourse.view.LRCourseRecommendDialogFragment;
import com.hk.brivonix.live.stage.view.LiveRoomStageDialogFragment;
import com.hk.brivonix.study.ui.course.activity.CourseCenterActivity;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.util.WeChatShareHelper;
import com.zenberix.livecore.network.LPRoomServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Live room jobs beside the class itself (room entered as EnterLiveRoomActivityTest enters it, from a lesson's
 * button; teacher commands handed to LPRoomServer.onMessage): the stage pick, the advisor and the
 * recommended courses, help and cast to TV, interactive courseware, switching to the next
 * class and between the parent and child class rooms and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
public class LiveRoomMenuAndCoursesTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** A room whose basic info asks for the stage shows the stage pick; the grade picked is saved. */
    @Test
    public void stageAskedInTheRoomIsSaved() throws Exception {
        server.answer("stage");
        LiveRoomActivity room = enterRoom();
        LiveRoomStageDialogFragment stage = (LiveRoomStageDialogFragment) shown(room, "stage");
        findText(stage.getDialog().getWindow().getDecorView(), "三年级").performClick();
        stage.getDialog().findViewById(com.hk.brivonix.live.R.id.commit).performClick();
        until(() -> server.posts().stream().anyMatch(r -> r.path.endsWith("sapi/memberLogic/student/update")));
        StandInServer.Received saved = server.posts().stream().filter(r -> r.path.endsWith("sapi/memberLogic/student/update")).findFirst().get();
        assertTrue(saved.body, saved.body.contains("\"stageIds\":\"2,23\""));
        assertTrue(stage.getDialog() == null || !stage.getDialog().isShowing());
    }

    /** The teacher's consult command shows the lesson's course advisor, whose contact button opens the advisor's page. */
    @Test
    public void consultCommandShowsTheAdvisor() throws Exception {
        server.answer("extras");
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_consultation", "{\"operation\":\"open\"}");
        ConsultDialogFragment consult = (ConsultDialogFragment) shown(room, "iframe_operation_consultation");
        assertEquals("李老师（课程顾问）", ((TextView) consult.getDialog().findViewById(com.hk.brivonix.live.R.id.consult_name)).getText().toString());
        consult.getDialog().findViewById(com.hk.brivonix.live.R.id.consult_weixin).performClick();
        Intent page = started();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().keySet().stream().anyMatch(k -> "https://m.edu.example/consult/a801".equals(String.valueOf(page.getExtras().get(k)))));
    }

    /** The teacher's recommended courses are fetched and shown; a course's sign-up opens that course. */
    @Test
    public void recommendedCourseIsShownAndSignUpOpensIt() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_recommendCourse", "{\"operation\":\"open\",\"data\":{\"recommendList\":\"%5B%22rc5001%22%2C%22rc5002%22%5D\","
                + "\"avatarUrl\":\"https%3A%2F%2Fimg.edu.example%2Ft9001.png\"}}");
        LRCourseRecommendDialogFragment courses = (LRCourseRecommendDialogFragment) shown(room, LRCourseRecommendDialogFragment.TAG);
        StandInServer.Received asked = server.received().stream().filter(r -> r.path.endsWith("sapi/liveRecommendCourse/details")).findFirst().get();
        assertTrue(asked.query, asked.query.contains("clazzNumber=2001") && asked.query.contains("rc5001"));
        View card = (View) waitForTextView(courses.getDialog().getWindow().getDecorView(), "数学思维提高班", 200, 0).getParent();
        while (card.findViewById(com.hk.brivonix.live.R.id.recommend_item_view_sign_up) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(com.hk.brivonix.live.R.id.recommend_item_view_sign_up).performClick();
        Intent course = started();
        assertEquals(CourseCenterActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5001", course.getStringExtra("cellClazzNumber"));
    }

    /**
     * The bottom menu's help offers the hotline and dials it; the room menu's cast-to-TV row hands the
     * cast command to the room's business listener, which fetches this phone's steps and shows the guide.
     */
    @Test
    public void helpDialsTheHotlineAndCastShowsTheGuide() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.fragment_bottom_menu_helper).performClick();
        HelpDialogFragment help = (HelpDialogFragment) shown(room, "help");
        help.getDialog().findViewById(com.hk.brivonix.live.R.id.confirm_call).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-123-456", dial.getDataString());

        ListView menus = menu(room);
        menus.performItemClick(null, menus.getPositionForView(waitForTextView(menus, "投屏指南", 200, 0)), 0);
        ProjectionScreenDialogFragment guide = (ProjectionScreenDialogFragment) shown(room, "iframe_operation_projection_screen");
        TextView title = guide.getDialog().findViewById(com.hk.brivonix.live.R.id.title_guide);
        until(() -> "手机投屏到电视".contentEquals(title.getText()));
        RecyclerView steps = ((RefreshRecyclerView) guide.getDialog().findViewById(com.hk.brivonix.live.R.id.recyclerview)).getRecycler();
        assertEquals(3, steps.getAdapter().getItemCount());
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("sapi/playLogic/screen/mobileInfo")
                && (r.query + r.body).contains("model=robolectric")));
    }

    /**
     * The teacher's interactive quiz opens the courseware dialog, whose web view loads the quiz page with the
     * command's data; the page's course_over (sent over its Jockey bridge) closes it.
     */
    @Test
    public void interactiveQuizCommandOpensTheCourseware() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_interactiveQuiz", "{\"operation\":\"open\",\"iframeUrl\":\"https://h5.livecourse.example/interact/quiz\","
                + "\"publicParams\":\"room_id=20261214001&user_number=u10001\",\"data\":{\"interactiveQuizGroupNumber\":\"q9001\"}}");
        InteractDialogFragment quiz = (InteractDialogFragment) shown(room, "iframe_operation_interactiveQuiz");
        WebView[] page = new WebView[1];
        until(() -> (page[0] = findView(quiz.getDialog().getWindow().getDecorView(), WebView.class)) != null && shadowOf(page[0]).getLastLoadedUrl() != null);
        String url = shadowOf(page[0]).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.livecourse.example/interact/quiz?") && url.contains("interactiveQuizGroupNumber=q9001")
                && url.contains("room_id=20261214001"));
        ((JockeyImpl) shadowOf(page[0]).getJavascriptInterface("JockeyBridge")).dispatch("course_over", "{}");
        until(() -> !quiz.isAdded());
    }

    /** A link followed inside the quiz page loads with the screen's width and the network added. */
    @Test
    public void aLinkInTheInteractiveQuizLoadsWithTheScreensParameters() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_interactiveQuiz", "{\"operation\":\"open\",\"iframeUrl\":\"https://h5.livecourse.example/interact/quiz\","
                + "\"publicParams\":\"room_id=20261214001\",\"data\":{}}");
        InteractDialogFragment quiz = (InteractDialogFragment) shown(room, "iframe_operation_interactiveQuiz");
        WebView[] page = new WebView[1];
        until(() -> (page[0] = findView(quiz.getDialog().getWindow().getDecorView(), WebView.class)) != null && shadowOf(page[0]).getLastLoadedUrl() != null);

        shadowOf(page[0]).getWebViewClient().shouldOverrideUrlLoading(page[0], "https://h5.livecourse.example/interact/next");
        until(() -> shadowOf(page[0]).getLastLoadedUrl().startsWith("https://h5.livecourse.example/interact/next?d=s"));
        assertTrue(shadowOf(page[0]).getLastLoadedUrl().contains("&pw="));
    }

    /**
     * The teacher's close of the interactive quiz takes the courseware away and shows the encouragement, which goes by
     * itself 3 s later; one still shown when the room closes is left to go with it.
     */
    @Test
    public void closedInteractiveQuizShowsTheEncouragementFor3Seconds() throws Exception {
        LiveRoomActivity room = enterRoom();
        for (int round = 0; round < 2; round++) {
            String quiz = ",\"iframeUrl\":\"https://h5.livecourse.example/interact/quiz\",\"publicParams\":\"room_id=20261214001\",\"data\":{}}";
            command(room, "iframe_operation_interactiveQuiz", "{\"operation\":\"open\"" + quiz);
            shown(room, "iframe_operation_interactiveQuiz");
            command(room, "iframe_operation_interactiveQuiz", "{\"operation\":\"close\"" + quiz);
            shown(room, "encourage");
            if (round == 1) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertNull(room.getSupportFragmentManager().findFragmentByTag("encourage"));
        }
    }

    /** The room server's switch to the next lesson enters that lesson's room after a short delay. */
    @Test
    public void switchToNextLessonEntersItsRoom() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "switch_next_lesson", "{\"cellClazzLessonNumber\":\"3002\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("正在进入下一节课", ShadowToast.getTextOfLatestToast());
        Intent next = started();
        assertEquals(EnterLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("sapi/video/playV2") && r.query.contains("cellClazzLessonNumber=3002")));
    }

    /** A switch without a next lesson only offers to leave; leaving closes the room. */
    @Test
    public void switchWithoutNextLessonOnlyLeaves() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "switch_next_lesson", "{}");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("老师已为你切换到下一节课", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(room.isFinishing());
    }

    /** The teacher's class switch takes a room entered through its parent room to the child room, whose chat then takes the user's messages. */
    @Test
    public void classSwitchLogsInToTheChildRoom() throws Exception {
        server.answer("parent");
        LiveRoomActivity room = enterRoom();
        until(() -> roomLogins(0).contains("room-token-20261214000"));
        int switched = server.received().size();
        Object parentChat = EnterLiveRoomActivityTest.chatLogin(room);
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"class_switch\"}");
        until(() -> roomLogins(switched).contains("\"token\":\"room-token-20261214001\"") && !room.getLiveRoom().isParentRoom()
                && findText(room.getWindow().getDecorView(), "听懂了") != null
                && EnterLiveRoomActivityTest.chatLogin(room) != parentChat && EnterLiveRoomActivityTest.chatLogin(room).messageList != null);
        findText(room.getWindow().getDecorView(), "听懂了").performClick();
        until(() -> room.getLiveRoom().getChatVM().getMessageCount() == 1 && room.getLiveRoom().getChatVM().getMessage(0).getId() != null);
        assertTrue(room.getLiveRoom().getChatVM().getMessage(0).getId().startsWith("20261214001-"));
    }

    /** With the lesson's share data, the room menu's share row offers its channels; WeChat friends goes to the WeChat share (not installed here). */
    @Test
    public void roomMenuSharesTheRoom() throws Exception {
        server.answer("extras");
        LiveRoomActivity room = enterRoom();
        menu(room).performItemClick(null, 0, 0);
        SettingShareDialog panel = (SettingShareDialog) shown(room, SettingShareDialog.class.getSimpleName());
        View row = waitForTextView(panel.getDialog().getWindow().getDecorView(), "微信好友", 200, 0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("微信好友", WeChatShareHelper.sSharePlatform.getPlatformName());
        java.lang.reflect.Field params = SharePlatform.class.getDeclaredField("params");
        params.setAccessible(true);
        SharePlatform.ShareParams shared = (SharePlatform.ShareParams) params.get(WeChatShareHelper.sSharePlatform);
        assertEquals("数学直播课 第一讲|一起来上直播课|https://m.edu.example/live/share/3001", shared.getTitle() + "|" + shared.getText() + "|" + shared.getUrl());
    }

    private static ListView menu(LiveRoomActivity room) {
        room.findViewById(R.id.fragment_top_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExtraMenuDialog menu = (ExtraMenuDialog) room.getSupportFragmentManager().findFragmentByTag(ExtraMenuDialog.class.getSimpleName());
        return menu.getDialog().findViewById(R.id.extra_menus_view);
    }

    private String roomLogins(int from) {
        List<StandInServer.Received> received = server.received();
        return received.subList(from, received.size()).stream().filter(r -> "WS".equals(r.method) && r.host.startsWith("rs.") && r.body.contains("login_req"))
                .map(r -> r.body).collect(Collectors.joining("\n"));
    }

    private static void command(LiveRoomActivity room, String key, String value) {
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"" + key
                + "\",\"value\":" + value + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity activity, String tag) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        until(() -> (found[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) instanceof androidx.fragment.app.DialogFragment
                && ((androidx.fragment.app.DialogFragment) found[0]).getDialog() != null);
        return found[0];
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        waitFor(200, 50, 0, done, () -> "timed out");
    }

    private static Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private LiveRoomActivity enterRoom() throws Exception {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        StudyButtonUtil.enterRoom(lesson, 1, 0, "3001");
        Intent enter = nextStartedActivity(lesson);
        assertEquals(EnterLiveRoomActivity.class.getName(), enter.getComponent().getClassName());

        EnterLiveRoomActivity launcher = Robolectric.buildActivity(EnterLiveRoomActivity.class, enter).setup().get();
        Intent room = nextStartedActivity(launcher);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());

        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class, room).setup().get();
        waitForTextView(activity.getWindow().getDecorView(), "听懂了", 300, 0);
        until(() -> activity.getLiveRoom().isClassStarted() && EnterLiveRoomActivityTest.chatLogin(activity).messageList != null);
        return activity;
    }
}
