package com.hk.brivonix.live;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.nextStartedActivity;
import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForPost;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.baijiahulian.live.ui.extramenu.ExtraMenuDialog;
import com.baijiahulian.live.ui.feedback.FeedbackDialogFragment;
import com.baijiahulian.live.ui.pruesetting.PrueSettingDialogFragment;
import com.baijiahulian.live.ui.keyboardinput.KeyboardInputDotDialogFragment;
import com.baijiahulian.live.ui.microphone.VoiceMicrophoneFragment;
import com.baijiahulian.live.ui.videoSpeak.VideoSpeakFragment;
import com.baijiahulian.live.ui.viewsupport.LPToast;
import com.hk.brivonix.live.lottery.view.LiveRoomCreditLotteryDialogFragment;
import com.hk.brivonix.live.signin.view.SignInDialogFragment;
import com.hk.brivonix.live.testclass.survey.SurveyDialogFragment;
import com.hk.brivonix.study.ShadowGifViewUtils;
import com.hk.brivonix.study.open.CommentSeviceImpl;
import com.hk.brivonix.study.ui.comment.helper.CommentInitHelper;
import com.hk.brivonix.study.ui.comment.view.CommentDialogFragment;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.android.zenberix_basesdk.service.NotificationService;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContextImpl;
import com.zenberix.livecore.context.LiveRoomImpl;
import com.zenberix.livecore.models.chatresponse.LPResChatLoginModel;
import com.zenberix.livecore.network.LPRoomServer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.List;

import standin.StandInServer;

/**
 * A live lesson's button asks sapi/video/playV2 for the room (stubs/server/data/sapi/video/playV2.json),
 * EnterLiveRoomActivity sets up the room and opens the live room, which asks the room's HTTP back end to enter
 * (stubs/server/data/enterinfo.json) and then shows the room: the top bar with the course title, and the quick replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
public class EnterLiveRoomActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void liveLessonEntersTheRoomAndShowsIt() throws Exception {
        LiveRoomActivity room = enterRoom();
        StandInServer.Received enterInfo = server.posts().stream().filter(r -> r.path.endsWith("/enterinfo")).findFirst().orElse(null);
        assertTrue(enterInfo.body, enterInfo.body.contains("room_id=20261214001") && enterInfo.body.contains("sign=room-sign-20261214001"));
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("sapi/video/playV2") && r.query.contains("cellClazzLessonNumber=3001")).count());
        assertEquals("数学直播课 第一讲", ((TextView) room.findViewById(R.id.fragment_top_bar_title)).getText().toString());
        assertNotNull(findText(room.getWindow().getDecorView(), "老师再讲一遍"));
    }

    /** A reply picked in the chat's quick-send panel is sent through the room's chat and shows in the chat list. */
    @Test
    public void chatQuickSendShowsTheMessageInTheChatList() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.fragment_chat_quick_send).performClick();
        findText(room.findViewById(R.id.fragment_chat_quick_send_container), "老师再讲一遍").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老师再讲一遍", room.getLiveRoom().getChatVM().getMessage(0).getContent());
        TextView row = (TextView) ((ViewGroup) room.findViewById(R.id.fragment_chat_recycler)).getChildAt(0).findViewById(R.id.item_chat_text_tv);
        assertTrue(row.getText().toString(), row.getText().toString().contains("老师再讲一遍"));
    }

    /**
     * With the room's own servers (stand-in LiveRoomServer at the enter info's room_server and chat_server):
     * both take the room's login, and a message sent in the room comes back from the chat server, with the server's id
     * and time, in place of the local copy in the chat list.
     */
    @Test
    public void chatMessageComesBackFromTheRoomsChatServer() throws Exception {
        LiveRoomActivity room = enterRoom();
        // The room logs in to the room server, then (the room server having answered) to the chat server.
        waitFor(300, 50, 0, () -> frames("rs.liveplatform.example").contains("login_req") && frames("chat.liveplatform.example").contains("login_req"),
                () -> frames("rs.liveplatform.example") + "\n" + frames("chat.liveplatform.example"));
        assertTrue(frames("rs.liveplatform.example"), frames("rs.liveplatform.example").contains("\"class_name\":\"数学直播课 第一讲\""));
        findText(room.getWindow().getDecorView(), "听懂了").performClick();
        waitFor(300, 50, 0, () -> room.getLiveRoom().getChatVM().getMessage(0).getId() != null, () -> "not back: " + frames("chat.liveplatform.example"));
        assertTrue(frames("chat.liveplatform.example"), frames("chat.liveplatform.example").contains("\"message_send\",\"content\":\"听懂了\""));
        assertEquals(1, room.getLiveRoom().getChatVM().getMessageCount());
        assertTrue(room.getLiveRoom().getChatVM().getMessage(0).getId().startsWith("20261214001-"));
        assertEquals("听懂了", room.getLiveRoom().getChatVM().getMessage(0).getContent());
        assertNotNull(room.getLiveRoom().getChatVM().getMessage(0).getTimestamp());
    }

    /**
     * A classmate's message that arrives between a send and its echo, under the same message index (each
     * sender counts its own from 1), stays in the chat list; the echo takes the place of the local copy only.
     */
    @Test
    public void classmatesMessageWithTheSameIndexStaysWhenTheOwnComesBack() throws Exception {
        LiveRoomActivity room = enterRoom();
        findText(room.getWindow().getDecorView(), "听懂了").performClick();
        Field context = LiveRoomImpl.class.getDeclaredField("sdkContext");
        context.setAccessible(true);
        ((LPSDKContextImpl) context.get(room.getLiveRoom())).getChatServer().onMessage(null, "{\"message_type\":\"message_receive\",\"content\":\"我也听懂了\",\"message_index\":1,"
                + "\"from\":{\"id\":\"50002\",\"name\":\"同学\"}}");
        waitFor(300, 50, 0, () -> room.getLiveRoom().getChatVM().getMessageCount() == 2
                && (room.getLiveRoom().getChatVM().getMessage(0).getId() != null || room.getLiveRoom().getChatVM().getMessage(1).getId() != null),
                () -> "not back: " + frames("chat.liveplatform.example"));
        assertEquals("听懂了", room.getLiveRoom().getChatVM().getMessage(0).getContent());
        assertNotNull(room.getLiveRoom().getChatVM().getMessage(0).getId());
        assertEquals("我也听懂了", room.getLiveRoom().getChatVM().getMessage(1).getContent());
    }

    /** Messages typed in the chat's input one after another all reach the room's chat server, none held back by the send limiter. */
    @Test
    public void chatMessagesInARowAllReachTheChatServer() throws Exception {
        LiveRoomActivity room = enterRoom();
        for (int i = 1; i <= 60; i++) {
            room.findViewById(R.id.fragment_chat_control_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            KeyboardInputDotDialogFragment input = (KeyboardInputDotDialogFragment) room.getSupportFragmentManager()
                    .findFragmentByTag(KeyboardInputDotDialogFragment.class.getSimpleName());
            ((EditText) input.getDialog().findViewById(R.id.dialog_keyboard_input_et)).setText("第" + i + "条");
            input.getDialog().findViewById(R.id.dialog_keyboard_save_bt).performClick();
            String sent = "\"content\":\"第" + i + "条\"";
            waitFor(100, 50, 0, () -> frames("chat.liveplatform.example").contains(sent), () -> "not sent: " + sent);
        }
    }

    private String frames(String host) {
        // Only what came after this room's room-server login (rooms of earlier tests may still be connected).
        List<StandInServer.Received> received = server.received();
        int login = 0;
        for (int i = 0; i < received.size(); i++) {
            if ("WS".equals(received.get(i).method) && received.get(i).body.contains("login_req") && received.get(i).host.startsWith("rs.")) {
                login = i;
            }
        }
        return received.subList(login, received.size()).stream().filter(r -> "WS".equals(r.method) && r.host.equals(host))
                .map(r -> r.body).collect(java.util.stream.Collectors.joining("\n"));
    }

    /** The top bar's menu opens the room menu, whose eye-care row lays the filter over the room. */
    @Test
    public void roomMenuTurnsOnEyeCare() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.fragment_top_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExtraMenuDialog menu = (ExtraMenuDialog) room.getSupportFragmentManager().findFragmentByTag(ExtraMenuDialog.class.getSimpleName());
        ListView menus = menu.getDialog().findViewById(R.id.extra_menus_view);
        menus.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.activity_live_room_eye_care).getVisibility());
    }

    /** Leaving the room goes through the business listener's exit listener: a confirmation first, then the room closes. */
    @Test
    public void leavingTheRoomAsksFirst() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.onBackPressed();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertFalse(room.isFinishing());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(room.isFinishing());
    }

    /**
     * After more than a tenth of the lesson (19:00-20:30) in the room, leaving first opens the lesson's
     * comment dialog; the score is posted to the comment server, and closing the dialog leads to the leave
     * confirmation, which closes the room.
     */
    @Test
    @Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class, ShadowGifViewUtils.class},
            instrumentedPackages = "com.hk.brivonix.live.LiveRoomExitListenerImpl") // its System.currentTimeMillis follows the looper clock
    public void leavingAfterALongStayRatesTheLessonFirst() throws Exception {
        LiveRoomActivity room = enterRoom();
        // The comment dialog takes the comment service's labels (commentLabels) as it opens: they must have come.
        waitFor(300, 50, 0, () -> commentLabels() != null, () -> "no comment labels");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        room.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialogFragment comment = (CommentDialogFragment) room.getSupportFragmentManager().findFragmentByTag("RoomCommentDialogFragment");
        ViewGroup faces = comment.getDialog().findViewById(R.id.student_view_comment_score_edit_score_view);
        waitFor(100, 0, 0, () -> faces.getChildCount() > 0, () -> "no faces");
        ((ViewGroup) faces.getChildAt(4)).getChildAt(0).performClick();
        findText(comment.getDialog().getWindow().getDecorView(), "讲解清晰").performClick(); // a label of score 5 (commentLabels)
        comment.getDialog().findViewById(R.id.student_layout_room_comment_edit_submit).performClick();
        View edit = comment.getDialog().findViewById(R.id.student_layout_room_comment_edit_root);
        waitFor(200, 50, 0, () -> !edit.isShown(), () -> "not sent: " + server.posts());
        StandInServer.Received sent = server.posts().stream().filter(r -> r.path.endsWith("/createCommentToC")).findFirst().orElse(null);
        assertTrue(sent.body, sent.body.contains("\"entityNumber\":\"3001\"") && sent.body.contains("\"score\":5") && sent.body.contains("\"labelIds\":\"11\""));
        assertFalse(room.isFinishing());
        comment.getDialog().findViewById(R.id.student_dialog_fragment_room_comment_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(room.isFinishing());
    }

    /** A red envelope the teacher sends into the room reaches the business listener, which opens the red-envelope dialog. */
    @Test
    public void teacherRedEnvelopeCommandOpensItsDialog() throws Exception {
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_newRedEnvelope\","
                + "\"value\":{\"operation\":\"open\",\"data\":{\"redBagType\":\"systemRedEnvelope\",\"packetNumber\":\"p3001\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        LiveRoomCreditLotteryDialogFragment envelope = (LiveRoomCreditLotteryDialogFragment) room.getSupportFragmentManager().findFragmentByTag("iframe_operation_newRedEnvelope");
        View box = envelope.getDialog().getWindow().getDecorView();
        // The tapped button's flip animation restarts itself until the dialog closes: frames then run only as the clock moves.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        box.findViewById(R.id.student_dialog_fragment_credit_lottery_qiang_z).performClick();
        TextView tip = box.findViewById(R.id.student_dialog_fragment_credit_lottery_tips);
        waitFor(200, 50, 100, () -> tip.getText().length() > 0, () -> "no tip");
        assertEquals("恭喜，抢到啦", tip.getText().toString());
        assertEquals("8", ((TextView) box.findViewById(R.id.student_dialog_fragment_credit_lottery_credit_text)).getText().toString());
        assertTrue(server.posts().stream().anyMatch(r -> r.path.endsWith("sapi/v1/sapiCreditLogicAPI/increaseCredit")
                && r.body.contains("\"creditType\":\"CREDIT_TYPE_RED_BAG\"") && r.body.contains("\"packetNumber\":\"p3001\"")));
    }

    /**
     * Private chat: the whisper tab lists the teachers (web/chat/getUserList); a teacher's row opens the
     * conversation (web/chat/getRecord), and a message typed there goes to the room's chat server as a private
     * message to that teacher.
     */
    @Test
    public void privateMessageGoesToTheTeacher() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.activity_live_room_whisper_tab).performClick();
        ((View) waitForTextView(room.getWindow().getDecorView(), "王老师", 200, 0).getParent()).performClick();
        View conversation = room.findViewById(R.id.fragment_whisper_chat_recycle_main);
        waitFor(200, 50, 0, () -> texts(conversation).toString().contains("课后有问题可以问我"), () -> "not shown: " + texts(conversation));
        assertTrue(server.posts().stream().anyMatch(r -> r.path.endsWith("web/chat/getRecord") && r.body.contains("\"toNumber\":\"t9001\"")));
        room.findViewById(R.id.fragment_whisper_chat_control_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardInputDotDialogFragment input = (KeyboardInputDotDialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(KeyboardInputDotDialogFragment.class.getSimpleName());
        ((EditText) input.getDialog().findViewById(R.id.dialog_keyboard_input_et)).setText("第三题怎么做");
        input.getDialog().findViewById(R.id.dialog_keyboard_save_bt).performClick();
        String sent = Arrays.toString(room.getLiveRoom().getChatVM().getReplaysubjectAllNotify().getValues());
        assertTrue(sent, sent.contains("\"message_type\":\"message_whisper_send\",\"content\":\"第三题怎么做\"") && sent.contains("\"number\":\"t9001\""));
    }

    /** The teacher's check-in command asks for the lesson's check-in state, opens the check-in box, and its tap earns the credits. */
    @Test
    public void teacherCheckInCommandOpensTheCheckInAndEarnsCredits() throws Exception {
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_sign_in\","
                + "\"value\":{\"operation\":\"open\"}}");
        Intent sign = nextStartedActivity(room);
        assertEquals(LiveRoomSignActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("sapi/creditLogic/getLiveCheckinInfo") && r.query.contains("3001")));
        LiveRoomSignActivity checkIn = Robolectric.buildActivity(LiveRoomSignActivity.class, sign).setup().get();
        SignInDialogFragment box = (SignInDialogFragment) checkIn.getSupportFragmentManager().findFragmentByTag("LiveRoomSignActivity");
        box.getDialog().findViewById(R.id.student_dialog_fragment_live_room_sign_in_icon).performClick();
        View success = box.getDialog().findViewById(R.id.student_dialog_fragment_live_room_sign_in_success);
        waitFor(200, 50, 100, () -> success.getVisibility() == View.VISIBLE, () -> "no check-in");
        assertEquals(View.VISIBLE, success.getVisibility());
        assertTrue(server.posts().stream().anyMatch(r -> r.path.endsWith("sapi/creditLogic/liveCheckinAddCredit") && r.body.contains("\"lessonNumber\":\"3001\"")));
    }

    /** The teacher's survey command opens the survey; the option picked is sent as the answer (A-D as 1-4). */
    @Test
    public void teacherSurveyCommandOpensTheSurveyAndSendsTheAnswer() throws Exception {
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_classQuiz\","
                + "\"value\":{\"operation\":\"open\",\"data\":{\"questionGroupId\":\"g7002\",\"questionId\":\"7002\",\"type\":1,\"time\":30,\"options\":\"A,B,C,D\",\"rightOptions\":\"B\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        SurveyDialogFragment survey = (SurveyDialogFragment) room.getSupportFragmentManager().findFragmentByTag("iframe_operation_classQuiz");
        findText(survey.getDialog().getWindow().getDecorView(), "B").performClick();
        survey.getDialog().findViewById(R.id.student_dialog_fragment_survey_submit).performClick();
        StandInServer.Received answer = waitForPost(server, "sapi/playLogic/randomInteractive/answerQuestion");
        assertTrue(answer.body, answer.body.contains("\"interactiveGroupNumber\":\"g7002\"") && answer.body.contains("\"optionIdx\":\"2\""));
    }

    /**
     * The room's active-user list says which mic-rolling is on: voice shows the voice mic bar, video the video
     * panel (with a tile playing the teacher's video while someone else presents), none takes it away.
     * A change of mic-rolling is reported to the server (microPhone/addRecord) and told to the student in a toast.
     */
    @Test
    public void micRollingStateShowsTheMicView() throws Exception {
        LiveRoomActivity room = enterRoom();
        LPRoomServer roomServer = (LPRoomServer) room.getLiveRoom().getRoomServer();
        roomServer.onMessage(null, "{\"message_type\":\"user_active_res\",\"mic_rolling\":1,\"microll_id\":\"m1\",\"user_list\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.activity_live_room_mic_container) instanceof VoiceMicrophoneFragment);
        assertNotNull(room.findViewById(R.id.microphone_waiting_mwv));
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "点击举手参与连麦吧"));
        StandInServer.Received report = waitForPost(server, "sapi/playLogic/microPhone/addRecord");
        assertTrue(report.body, report.body.contains("\"cellClazzLessonNumber\":\"3001\"") && report.body.contains("\"connectionType\":1"));
        roomServer.onMessage(null, "{\"message_type\":\"user_active_res\",\"mic_rolling\":2,\"microll_id\":\"m2\",\"presenter_id\":\"50002\","
                + "\"user_list\":[{\"id\":\"50000\",\"number\":\"t20001\",\"name\":\"王老师\",\"type\":1,\"video_on\":true,\"audio_on\":true,"
                + "\"publish_server\":{\"ip\":\"media-down.liveplatform.example\",\"port\":1935}}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.activity_live_room_mic_container) instanceof VideoSpeakFragment);
        assertNotNull(findText(room.findViewById(R.id.activity_live_room_mic_container), "王老师"));
        assertEquals(LPConstants.LPMediaType.Video, room.getLiveRoom().getPlayer().getChmUserStream().get(50000).mediaType);
        roomServer.onMessage(null, "{\"message_type\":\"user_active_res\",\"mic_rolling\":0,\"microll_id\":\"\",\"user_list\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.activity_live_room_mic_container)).getChildCount());
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "本时段连麦已结束"));
    }

    /**
     * In a voice mic-rolling, the raised hand goes to the room server as microll_apply_req and its
     * answer (the place in the queue) shows the student as queued; the teacher's pick puts the student on the mic,
     * which the room answers (microll_pick_res, code 0).
     */
    @Test
    public void raisedHandIsQueuedAndThePickedStudentGoesOnTheMic() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveRoomActivity room = enterRoom();
        LPRoomServer roomServer = (LPRoomServer) room.getLiveRoom().getRoomServer();
        roomServer.onMessage(null, "{\"message_type\":\"user_active_res\",\"mic_rolling\":1,\"microll_id\":\"m1\",\"user_list\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        room.findViewById(R.id.microphone_waiting_mwv).performClick();
        TextView title = room.findViewById(R.id.microphone_title);
        waitFor(300, () -> "排队中".contentEquals(title.getText()));
        assertTrue(frames("rs.liveplatform.example"), frames("rs.liveplatform.example").contains("\"message_type\":\"microll_apply_req\""));
        assertEquals("排队中", title.getText().toString());
        roomServer.onMessage(null, "{\"message_type\":\"microll_pick_req\",\"student_num\":\"u10001\",\"mode\":0}");
        waitFor(100, 50, 0, () -> frames("rs.liveplatform.example").contains("microll_pick_res"), () -> frames("rs.liveplatform.example"));
        assertTrue(frames("rs.liveplatform.example"), frames("rs.liveplatform.example").contains("\"student_num\":\"u10001\",\"code\":0"));
        assertEquals(View.GONE, room.findViewById(R.id.microphone_waiting_mwv).getVisibility());
        assertEquals("连麦成功", ((TextView) room.findViewById(R.id.microphone_hint)).getText().toString());
    }

    /** A teacher's pick without a raised hand is declined (microll_pick_res, code 2); the queue's next update shows the student still off the mic. */
    @Test
    public void pickWithoutARaisedHandLeavesTheStudentOffTheMic() throws Exception {
        LiveRoomActivity room = enterRoom();
        LPRoomServer roomServer = (LPRoomServer) room.getLiveRoom().getRoomServer();
        roomServer.onMessage(null, "{\"message_type\":\"user_active_res\",\"mic_rolling\":1,\"microll_id\":\"m1\",\"user_list\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        roomServer.onMessage(null, "{\"message_type\":\"microll_pick_req\",\"student_num\":\"u10001\",\"mode\":0}");
        waitFor(100, 50, 0, () -> frames("rs.liveplatform.example").contains("\"student_num\":\"u10001\",\"code\":2"), () -> frames("rs.liveplatform.example"));
        roomServer.onMessage(null, "{\"message_type\":\"microll_order_update\",\"total\":1,\"order\":0}");
        TextView title = room.findViewById(R.id.microphone_title);
        waitFor(100, 50, 0, () -> "语音连麦".contentEquals(title.getText()), () -> "title: " + title.getText());
    }

    /** The room's icon toast shows its message under the icon. */
    @Test
    public void iconToastShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LPToast.showText(activity, "连麦成功");
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "连麦成功"));
    }

    /** The room menu's lesson rating opens the lesson's comment dialog. */
    @Test
    @Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class, ShadowGifViewUtils.class})
    public void roomMenuRatesTheLesson() throws Exception {
        LiveRoomActivity room = enterRoom();
        menuRow(room, "课节评价");
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("RoomCommentDialogFragment") instanceof CommentDialogFragment);
    }

    /** A problem reported from the room menu, with the phone typed in, goes to the feedback server and the box closes. */
    @Test
    public void roomMenuReportsAProblem() throws Exception {
        LiveRoomActivity room = enterRoom();
        menuRow(room, "反馈");
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) room.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.class.getSimpleName());
        ((View) findText(feedback.getDialog().getWindow().getDecorView(), "没有声音").getParent()).performClick();
        feedback.getDialog().findViewById(R.id.feedback_phone_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardInputDotDialogFragment input = (KeyboardInputDotDialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(KeyboardInputDotDialogFragment.class.getSimpleName());
        ((EditText) input.getDialog().findViewById(R.id.dialog_keyboard_input_et)).setText("13800001111");
        input.getDialog().findViewById(R.id.dialog_keyboard_save_bt).performClick();
        feedback.getDialog().findViewById(R.id.feedback_submit).performClick();
        waitFor(200, 50, 0, () -> !feedback.isAdded(), () -> "not sent: " + server.posts());
        StandInServer.Received sent = server.posts().stream().filter(r -> r.path.endsWith("feedback/submit")).findFirst().orElse(null);
        assertTrue(sent.body, sent.body.contains("\"content\":\"没有声音;\"") && sent.body.contains("\"telephone\":\"13800001111\""));
    }

    /**
     * Do-not-disturb turned on in the room menu stays on (the menu shows it on when opened again) and takes
     * other apps' notifications away until the room closes, and again in the next room; the top bar's settings switch
     * the room's down link to UDP.
     */
    @Test
    public void roomSettingsKeepDoNotDisturbAndSwitchTheLink() throws Exception {
        LiveRoomActivity room = enterRoom();
        menuRow(room, "免打扰模式");
        assertTrue(otherAppsNotificationCancelled());
        room.findViewById(R.id.fragment_top_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExtraMenuDialog menu = (ExtraMenuDialog) room.getSupportFragmentManager().findFragmentByTag(ExtraMenuDialog.class.getSimpleName());
        assertEquals(room.getResources().getColor(R.color.live_orange_200), findText(menu.getDialog().findViewById(R.id.extra_menus_view), "免打扰模式").getCurrentTextColor());
        menu.dismiss();
        room.findViewById(R.id.fragment_top_bar_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrueSettingDialogFragment settings = (PrueSettingDialogFragment) room.getSupportFragmentManager().findFragmentByTag(PrueSettingDialogFragment.class.getSimpleName());
        settings.getDialog().findViewById(R.id.dialog_setting_radio_link_down_2).performClick();
        assertTrue(settings.getDialog().findViewById(R.id.dialog_setting_radio_link_down_2).isSelected());
        assertEquals(LPConstants.LPLinkType.UDP, room.getLiveRoom().getPlayer().getLinkType());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        assertFalse(otherAppsNotificationCancelled());
        enterRoom();
        assertTrue(otherAppsNotificationCancelled());
    }

    private static boolean otherAppsNotificationCancelled() {
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        shadowOf(listener).addActiveNotification("com.other.app", 1, new Notification());
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        return listener.getActiveNotifications().length == 0;
    }

    private static void menuRow(LiveRoomActivity room, String title) {
        room.findViewById(R.id.fragment_top_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExtraMenuDialog menu = (ExtraMenuDialog) room.getSupportFragmentManager().findFragmentByTag(ExtraMenuDialog.class.getSimpleName());
        ListView menus = menu.getDialog().findViewById(R.id.extra_menus_view);
        menus.performItemClick(null, menus.getPositionForView(findText(menus, title)), 0);
        shadowOf(Looper.getMainLooper()).idle();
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
        waitFor(300, () -> activity.getLiveRoom().isClassStarted() && chatLogin(activity).messageList != null);
        return activity;
    }

    /** The comment service's labels, null until its commentLabels request is answered. */
    private static Object commentLabels() {
        try {
            Field helper = CommentSeviceImpl.class.getDeclaredField("mCommentInitHelper");
            helper.setAccessible(true);
            CommentInitHelper comments = (CommentInitHelper) helper.get(ARouter.getInstance().navigation(IRoomCommentProvider.class));
            return comments == null ? null : comments.getmLabelArray();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The room's chat login answer: its message list stays null until the chat server has answered (its history then takes the chat list's place). */
    static LPResChatLoginModel chatLogin(LiveRoomActivity room) {
        try {
            Field context = LiveRoomImpl.class.getDeclaredField("sdkContext");
            context.setAccessible(true);
            return ((LPSDKContextImpl) context.get(room.getLiveRoom())).getChatLoginModel();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
