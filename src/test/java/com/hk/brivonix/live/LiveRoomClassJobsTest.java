package com.hk.brivonix.live;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.nextStartedActivity;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.baijiahulian.live.ui.announcement.AnnouncementZFragment;
import com.baijiahulian.live.ui.markpoint.CustomDotDialogFragment;
import com.baijiahulian.live.ui.markpoint.MarkOptionMenuFragment;
import com.baijiahulian.live.ui.viewsupport.MagicWhirlView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryDialogFragment;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryResultDialogFragment;
import com.hk.brivonix.live.testclass.view.LiveTestDialogFragment;
import com.hk.brivonix.practice.ui.video.LandscapeVideoPlayerActivity;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.livecore.network.LPRoomServer;
import com.zenberix.livecore.ppt.whiteboard.LPWhiteBoardView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Class jobs of the live room (entered as EnterLiveRoomActivityTest enters it, from a lesson's button): the
 * announcement, the courseware, marking a key moment, the lucky draw and the in-class quiz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
public class LiveRoomClassJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The teacher posts an announcement to the room server (stand-in LiveRoomServer); the room's top bar
     * marks it as new, and the announcement panel asks the room server for it and shows it.
     */
    @Test
    public void teachersAnnouncementIsMarkedAndRead() throws Exception {
        LiveRoomActivity room = enterRoom();
        until(() -> server.received().stream().anyMatch(r -> r.host.startsWith("rs.") && r.body.contains("notice_req")));
        WebSocket teacher = teacher();
        teacher.send("{\"message_type\":\"notice_change_trigger\",\"content\":\"下课前完成第3页练习 \",\"link\":\"https://m.liveplatform.example/notice/p3\"}");
        View newMark = room.findViewById(R.id.fragment_top_bar_affiche_notice);
        until(() -> newMark.getVisibility() == View.VISIBLE);
        teacher.close(1000, null);

        room.findViewById(R.id.fragment_top_bar_affiche_layout).performClick();
        AnnouncementZFragment panel = shown(room, AnnouncementZFragment.class.getSimpleName(), AnnouncementZFragment.class);
        TextView text = panel.getDialog().findViewById(R.id.dialog_announcement_view_tv);
        until(() -> "下课前完成第3页练习 https://m.liveplatform.example/notice/p3".contentEquals(text.getText()));
        assertEquals(View.GONE, newMark.getVisibility());

        // Its link is tapped: the web page opens with it.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent page = nextStartedActivity(room);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.liveplatform.example/notice/p3", page.getStringExtra("url"));
    }

    /**
     * The room's main area shows the courseware board; the doc the teacher adds and the page the teacher turns
     * to (room server: doc_add, page_change) are shown on it and in its page label (page 0 is the whiteboard).
     */
    @Test
    public void coursewareFollowsTheTeachersDocAndPage() throws Exception {
        LiveRoomActivity room = enterRoom();
        until(() -> server.received().stream().anyMatch(r -> r.host.startsWith("rs.") && r.body.contains("doc_all_req")));
        ViewGroup frame = room.findViewById(R.id.activity_live_room_ppt_container).findViewById(R.id.fragment_ppt_whiteboard_fl);
        LPWhiteBoardView board = (LPWhiteBoardView) frame.getChildAt(0);
        // The device's surface comes up: the board's own callback first (it registered first), then the fragment's.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(board).getFakeSurfaceHolder();
        board.surfaceCreated(holder);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (callback != board) {
                callback.surfaceCreated(holder);
            }
        }
        TextView page = room.findViewById(R.id.lp_fragment_ppt_page_tv);
        until(() -> "白板".contentEquals(page.getText()));

        WebSocket teacher = teacher();
        teacher.send("{\"message_type\":\"doc_add_trigger\",\"doc\":{\"number\":\"d7001\",\"name\":\"一次函数.pptx\",\"ext\":\".pptx\","
                + "\"page_info\":{\"is_doc\":true,\"total_pages\":3,\"width\":1280,\"height\":720,\"url_prefix\":\"https://api.liveplatform.example/doc/ppt/d7001\"}}}");
        until(() -> room.getLiveRoom().getDocListVM().getDocList().size() == 4);
        teacher.send("{\"message_type\":\"page_change_trigger\",\"doc_id\":\"1\",\"page\":1}");
        until(() -> "2/3".contentEquals(page.getText()) && board.getCurrentPageIndex() == 2);
        teacher.close(1000, null);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /**
     * With the class recorded, the bottom menu's mark opens the mark options; "important" is saved on the
     * room's dot server and confirmed, and a second mark within the minute is refused.
     */
    @Test
    public void markingAnImportantMomentIsSavedOncePerMinute() throws Exception {
        LiveRoomActivity room = enterRoom();
        MarkOptionMenuFragment menu = markOptions(room);
        menu.getDialog().findViewById(R.id.live_mark_option_important_rv).performClick();
        until(() -> "打点成功，回放时可以找到这里".equals(toast()));
        StandInServer.Received mark = server.posts().stream().filter(r -> r.path.equals("/dot/setLiveDotInfo")).findFirst().get();
        assertTrue(mark.body, mark.body.contains("\"titleType\":\"1\"") && mark.body.contains("\"title\":\"重点\"")
                && mark.body.contains("\"roomId\":\"20261214001\"") && mark.body.contains("\"userNumber\":\"u10001\""));
        assertTrue(menu.getDialog() == null || !menu.getDialog().isShowing());

        room.findViewById(R.id.fragment_bottom_menu_mark_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getString(R.string.live_mark_little_on_minute), toast());
        assertEquals(1, server.posts().stream().filter(r -> r.path.equals("/dot/setLiveDotInfo")).count());
    }

    /** A custom mark is sent with its own title; when the dot server refuses it, it is tried again and then given up. */
    @Test
    public void refusedCustomMarkIsRetriedAndReported() throws Exception {
        server.answer("refused");
        LiveRoomActivity room = enterRoom();
        markOptions(room).getDialog().findViewById(R.id.live_mark_option_custom_rv).performClick();
        CustomDotDialogFragment custom = shown(room, CustomDotDialogFragment.class.getSimpleName(), CustomDotDialogFragment.class);
        ((EditText) custom.getDialog().findViewById(R.id.dialog_custom_dot_input_et)).setText("第三题讲解");
        custom.getDialog().findViewById(R.id.dialog_custom_dot_save_bt).performClick();
        until(() -> "打点失败，请稍后重试".equals(toast()));
        assertTrue(custom.getDialog() == null || !custom.getDialog().isShowing());
        List<StandInServer.Received> marks = server.posts().stream().filter(r -> r.path.equals("/dot/setLiveDotInfo")).collect(Collectors.toList());
        assertTrue(marks.toString(), marks.size() >= 3 && marks.stream().allMatch(r -> r.body.contains("\"titleType\":\"0\"") && r.body.contains("\"title\":\"第三题讲解\"")));
    }

    /**
     * The teacher's lucky draw opens with the prize (lotteryDetail); joining is sent (lotteryJoin); when
     * the teacher draws, the result (lotteryResult) says this student has not won.
     */
    @Test
    public void luckyDrawIsJoinedAndNotWon() throws Exception {
        LiveRoomActivity room = enterRoom();
        lottery(room, 1);
        LiveRoomLotteryDialogFragment draw = shown(room, "iframe_operation_newLottery", LiveRoomLotteryDialogFragment.class);
        assertEquals("数学练习册", ((TextView) draw.getDialog().findViewById(R.id.lottery_start_prize_name_text)).getText().toString());
        TextView join = draw.getDialog().findViewById(R.id.lottery_start_btn_text);
        join.performClick();
        until(() -> "已参与".contentEquals(join.getText()));
        StandInServer.Received joined = server.posts().stream().filter(r -> r.path.endsWith("sapi/v1/playLogic/lotteryJoin")).findFirst().get();
        assertTrue(joined.body, joined.body.contains("\"liveLotteryNumber\":\"L3001\"") && joined.body.contains("\"cellClazzLessonNumber\":\"3001\""));

        lottery(room, 2);
        LiveRoomLotteryResultDialogFragment result = shown(room, "iframe_operation_newLottery", LiveRoomLotteryResultDialogFragment.class);
        assertEquals("未中奖", ((TextView) result.getDialog().findViewById(R.id.lottery_result_title)).getText().toString());
    }

    /** A won draw's result names the prize. */
    @Test
    public void wonLuckyDrawShowsThePrize() throws Exception {
        server.answer("won");
        LiveRoomActivity room = enterRoom();
        lottery(room, 2);
        DialogFragment result = shown(room, "iframe_operation_newLottery", LiveRoomLotteryResultDialogFragment.class);
        assertEquals("恭喜您获得", ((TextView) result.getDialog().findViewById(R.id.lottery_result_title)).getText().toString());
        assertEquals("数学练习册", ((TextView) result.getDialog().findViewById(R.id.lottery_result_prize_name)).getText().toString());
    }

    /**
     * The teacher's in-class quiz opens with its question (examDetail); a wrong option is submitted
     * (answerQuestionV2, graded wrong), the result says all wrong, and the question then shows the right answer.
     */
    @Test
    public void inClassQuizAnsweredWrongShowsTheResultAndTheRightAnswer() throws Exception {
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_newClazzQuiz\","
                + "\"value\":{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"subRoomNum\":\"0\",\"data\":{\"groupId\":\"g8101\",\"qId\":7101,\"pauseTime\":60,"
                + "\"cellClazzNumber\":\"c2001\",\"cellClazzLessonNumber\":\"3001\"}}}");
        LiveTestDialogFragment quiz = shown(room, "iframe_operation_newClazzQuiz", LiveTestDialogFragment.class);
        View dialog = quiz.getDialog().getWindow().getDecorView();
        until(() -> findText(dialog, "函数 y=2x+1 的图像经过哪个点？") != null);
        findText(quiz.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_option_layout), "A").performClick();
        quiz.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("tips");
        assertNotNull(findText(confirm.getDialog().getWindow().getDecorView(), "确定提交作答？"));
        confirm.getDialog().findViewById(R.id.student_dialog_fragment_test_in_class_tips_confirm).performClick();

        DialogFragment result = shown(room, "resultDialog", DialogFragment.class);
        assertEquals("全部答错，继续加油", ((TextView) result.getDialog().findViewById(R.id.student_dialog_fragment_test_in_class_result_score)).getText().toString());
        StandInServer.Received answer = server.posts().stream().filter(r -> r.path.endsWith("sapi/playLogic/randomInteractive/answerQuestionV2")).findFirst().get();
        assertTrue(answer.body, answer.body.contains("\"optionIdx\":\"A\"") && answer.body.contains("\"correct\":0")
                && answer.body.contains("\"interactiveGroupNumber\":\"g8101\"") && answer.body.contains("\"rightCount\":0"));
        assertEquals("B", ((TextView) quiz.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_answer_right)).getText().toString());
        assertEquals("A", ((TextView) quiz.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_your_answer)).getText().toString());

        // The analysis's explanation video (examDetail: a "video" item) opens the landscape player with its address.
        View analysis = quiz.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_analyzing);
        until(() -> analysis.findViewById(R.id.common_video_cover) != null);
        ((View) analysis.findViewById(R.id.common_video_cover).getParent()).performClick();
        Intent player = nextStartedActivity(room);
        assertEquals(LandscapeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://video.liveplatform.example/explain/7101.mp4", player.getStringExtra("url"));
        assertTrue(player.getBooleanExtra("landscape", false));
    }

    /** The pre-class test paper sends all its answers as records (testPager/answerQuestion); all right earns the credits shown. */
    @Test
    public void preClassTestAnsweredRightEarnsCredits() throws Exception {
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_preClassQuiz\","
                + "\"value\":{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"subRoomNum\":\"0\",\"data\":{\"groupId\":\"g8102\",\"pauseTime\":60,"
                + "\"cellClazzNumber\":\"c2001\",\"cellClazzLessonNumber\":\"3001\"}}}");
        LiveTestDialogFragment test = shown(room, "iframe_operation_preClassQuiz", LiveTestDialogFragment.class);
        until(() -> findText(test.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_option_layout), "B") != null);
        findText(test.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_option_layout), "B").performClick();
        test.getDialog().findViewById(R.id.student_dialog_fragment_live_room_test_in_class_commit).performClick();
        shown(room, "tips", DialogFragment.class).getDialog().findViewById(R.id.student_dialog_fragment_test_in_class_tips_confirm).performClick();

        DialogFragment result = shown(room, "resultDialog", DialogFragment.class);
        assertEquals("全部答对，共1题", ((TextView) result.getDialog().findViewById(R.id.student_dialog_fragment_test_in_class_result_score)).getText().toString());
        assertEquals("+5", ((TextView) result.getDialog().findViewById(R.id.student_dialog_fragment_test_in_class_result_credit)).getText().toString());
        StandInServer.Received answer = server.posts().stream().filter(r -> r.path.endsWith("sapi/playLogic/testPager/answerQuestion")).findFirst().get();
        assertTrue(answer.body, answer.body.contains("\"records\":[{") && answer.body.contains("\"correct\":1") && answer.body.contains("\"interactiveGroupNumber\":\"g8102\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWhirlMadeSmallerDrawsOnlyItsNewRing() {
        MagicWhirlView whirl = new MagicWhirlView(RuntimeEnvironment.getApplication(), null);
        whirl.setSize(100);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        whirl.draw(new Canvas(drawn));
        // The ring of its first size, 200, ran through (100, 192).
        assertEquals(0, drawn.getPixel(100, 192));
    }

    @Test
    public void aWhirlGivenANewSizeTakesItAtTheNextLayout() {
        MagicWhirlView whirl = new MagicWhirlView(RuntimeEnvironment.getApplication(), null);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        whirl.measure(any, any);
        whirl.layout(0, 0, 200, 200);
        whirl.setSize(100);
        whirl.measure(any, any);
        assertEquals(100, whirl.getMeasuredWidth());
    }

    /** The teacher, logged in to the room server's class of the student's login on a second socket. */
    private WebSocket teacher() {
        String login = server.received().stream().filter(r -> r.host.startsWith("rs.") && r.body.contains("login_req")).findFirst().get().body;
        WebSocket teacher = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://rs.liveplatform.example").build(), new WebSocketListener() {
        });
        JsonObject teacherLogin = new JsonObject();
        teacherLogin.addProperty("message_type", "login_req");
        teacherLogin.add("class_name", new JsonParser().parse(login).getAsJsonObject().get("class_name"));
        teacher.send(teacherLogin.toString());
        return teacher;
    }

    /** The teacher records the class (cloud_record on), and the bottom menu's mark opens the mark options. */
    private static MarkOptionMenuFragment markOptions(LiveRoomActivity room) throws InterruptedException {
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"cloud_record\",\"value\":{\"status\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        room.findViewById(R.id.fragment_bottom_menu_mark_point).performClick();
        return shown(room, MarkOptionMenuFragment.class.getSimpleName(), MarkOptionMenuFragment.class);
    }

    private static void lottery(LiveRoomActivity room, int status) {
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_newLottery\","
                + "\"value\":{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"data\":{\"status\":" + status + ",\"liveLotteryNumber\":\"L3001\",\"roomNumber\":\"20261214001\"}}}");
    }

    /** The dialog of the type shown under the tag, once it is showing. */
    private static <T extends DialogFragment> T shown(FragmentActivity activity, String tag, Class<T> type) throws InterruptedException {
        until(() -> {
            Object dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return type.isInstance(dialog) && ((DialogFragment) dialog).getDialog() != null && ((DialogFragment) dialog).getDialog().isShowing();
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_textview);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        waitFor(200, 50, 0, condition, () -> "timed out");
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
        until(() -> findText(activity.getWindow().getDecorView(), "听懂了") != null);
        until(() -> activity.getLiveRoom().isClassStarted() && EnterLiveRoomActivityTest.chatLogin(activity).messageList != null);
        return activity;
    }
}
