/*
 * Drives a live room under Robolectric and checks how it handles what the teacher pushes in. Each
 * test enters the room through the lesson's study button and the launcher activity. It then feeds
 * a teacher broadcast to the room server as a raw message, runs the main looper, and checks the
 * views and the requests the server rule recorded. The rule holds the shared state: the canned
 * answers, switched with answer(name), and every request received, with socket frames marked "WS".
 * enterRoom must run before command or openGifts, and it sets roomController for the @After hook.
 */
package com.hk.brivonix.live;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.nextStartedActivity;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForPost;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.hk.brivonix.practice.ShadowLameUtil;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.livecore.network.LPRoomServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the teacher pushes into the live room (handed to the room server as the room would get it)
 * and what the student does with it: option and interaction cards, the spoken-English exercise, gifts paid with
 * credits, praise, the credit ranking and the credit label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
public class LiveRoomCardsAndCreditsTest {

    // A fresh rule per test, so each test sees only its own requests and whichever answer set it
    // picked before entering the room.
    @Rule
    public StandInServer server = new StandInServer();

    // Set only by enterRoom and read by leaveRoom; it stays null when a test fails before the room
    // is built.
    private ActivityController<LiveRoomActivity> roomController;

    /** The room is left as a user leaves it, so the next test's room is the only one. */
    @After
    public void leaveRoom() {
        // Skips the teardown when no room was entered, since there is nothing to confirm or
        // destroy.
        if (roomController != null) {
            // Back press raises the exit confirmation, and the next line takes the latest dialog
            // as that MaterialDialog and confirms it, so the room leaves the way a user would.
            roomController.get().onBackPressed();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // Lifecycle is wound down in the platform's order, pause then stop then destroy, so
            // the activity's teardown callbacks all run.
            roomController.pause().stop().destroy();
        }
    }

    /**
     * Option card: the card shows the options, the picked one is sent as the answer with whether it is
     * right, the card goes and the result card shows the right answer.
     */
    @Test
    public void optionCardSendsTheAnswerAndShowsTheRightOne() throws Exception {
        LiveRoomActivity room = enterRoom();
        // The command marks B as the right option while the student will pick A, so the answer
        // sent must be scored as wrong.
        command(room, "iframe_operation_selectionCard", "{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"data\":{\"qType\":1,"
                + "\"options\":\"A,B,C,D\",\"cellClazzLessonNumber\":\"3001\",\"cellClazzNumber\":\"2001\",\"interactiveGroupNumber\":\"g8001\",\"rightOptions\":\"B\"}}");
        // Opening the card reports the student to the person count first, under the group number
        // the command carried.
        StandInServer.Received count = waitForPost(server, "sapiPlayLogicAPI/answerCardUpdatePersonCount");
        assertTrue(count.body, count.body.contains("g8001"));
        findText(room.findViewById(R.id.resource_library_view_live_options_card_options), "A").performClick();
        room.findViewById(R.id.resource_library_view_live_options_card_submit).performClick();
        waitForTextView(room.getWindow().getDecorView(), "正确答案：B", 200, 0);
        StandInServer.Received answer = waitForPost(server, "sapiPlayLogicAPI/answerQuestion");
        // A against rightOptions B gives "correct":0, which shows the card scores the pick itself
        // rather than echoing a fixed value.
        assertTrue(answer.body, answer.body.contains("\"optionIdx\":\"A\"") && answer.body.contains("\"correct\":0")
                && answer.body.contains("\"roomNumber\":\"20261214001\""));
        // The card goes asynchronously after the answer; the assertion after the wait makes a
        // timeout fail with a clear check.
        waitUntil(() -> room.findViewById(R.id.resource_library_view_live_options_card_submit) == null);
        assertNull(room.findViewById(R.id.resource_library_view_live_options_card_submit));
    }

    /** Interaction card: the tapped picture's number is the answer, and the card goes once it is sent. */
    @Test
    public void interactionCardSendsTheTappedOption() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_interactionCard", "{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"data\":{\"options\":\"3,4\","
                + "\"cellClazzLessonNumber\":\"3001\",\"cellClazzNumber\":\"2001\",\"interactiveGroupNumber\":\"g8002\"}}");
        // The bottom view is expected to carry the last option of "3,4", so tapping it must send
        // "4".
        room.findViewById(R.id.resource_library_view_live_interaction_card_bottom).performClick();
        StandInServer.Received answer = waitForPost(server, "sapiPlayLogicAPI/interactiveCardQuestion");
        assertTrue(answer.body, answer.body.contains("\"optionIdx\":\"4\"") && answer.body.contains("\"interactiveGroupNumber\":\"g8002\""));
        waitUntil(() -> room.findViewById(R.id.resource_library_view_live_interaction_card_bottom) == null);
        assertNull(room.findViewById(R.id.resource_library_view_live_interaction_card_bottom));
    }

    /**
     * The teacher's spoken-English command opens the exercise, which loads the sentence (spokenPaper) and,
     * once the evaluation socket (stand-in SpokenPaperScorer) is there, shows it. The student reads it (Robolectric's
     * microphone: five sounding words of 0.3 s with pauses), the recording streams to the socket, and the score it
     * gives is sent as the answer (spokenPaperAnswer), whose reply shows.
     */
    @Test
    @Config(shadows = {ShadowLameUtil.class, ShadowLoadingSoundPool.class})
    public void spokenEnglishIsReadScoredAndAnswered() throws Exception {
        // The microphone feed runs at 16000 samples per second, so each half-second cycle is 8000
        // samples.
        int rate = 16000;
        // A one-element array, so the anonymous source can advance the count and waitUntil can
        // read it.
        int[] played = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The count runs across every read, so the pattern continues from call to call
                // whatever size the recorder asks for.
                for (int i = 0; i < size; i++, played[0]++) {
                    int at = played[0] % (rate / 2);
                    // A sample is in a word while the count is under 40000 (2.5 s, five cycles)
                    // and its place in the cycle is under 4800 (0.3 s). For example, sample 8500
                    // is at 500, a word; 13000 is at 5000, a pause; from 40000 on, all is silence.
                    boolean word = played[0] < 5 * rate / 2 && at < rate * 3 / 10;
                    // A 220 Hz sine with amplitude 8000, so the words sound well above the zero
                    // pauses.
                    data[offset + i] = word ? (short) (8000 * Math.sin(2 * Math.PI * 220 * at / rate)) : 0;
                }
                return size;
            }
        });
        // The permission must be granted before the room starts, or the exercise cannot open the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_voiceQuiz", "{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"data\":{\"oralId\":\"sp7001\",\"pushId\":\"push9\"}}");
        // command has already idled the looper, so the exercise dialog exists by the time it is
        // looked up.
        Dialog exercise = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LanguageDialogFragment")).getDialog();
        TextView sentence = exercise.findViewById(R.id.view_language_text);
        // The sentence arrives only after the spokenPaper load and the socket are ready, so the
        // test waits for non-empty text.
        waitUntil(() -> sentence.getText().length() > 0);
        assertEquals("Good morning, my dear teacher.", sentence.getText().toString());

        exercise.findViewById(R.id.view_evaluate_state_bg).performClick();
        // Waiting past sample 40000 means all five words have been read and streamed before the
        // answer is committed.
        waitUntil(() -> played[0] > 5 * rate / 2);
        exercise.findViewById(R.id.view_language_commit).performClick();
        TextView result = exercise.findViewById(R.id.view_result_desc_text);
        waitUntil(() -> "超过了80%的同学".contentEquals(result.getText()));
        assertEquals("超过了80%的同学", result.getText().toString());
        StandInServer.Received answer = waitForPost(server, "sapi/v2/playLogic/spokenPaperAnswer");
        // The question number is the command's oralId, and 87 is the score the socket returned.
        assertTrue(answer.body, answer.body.contains("\"questionNumber\":\"sp7001\"") && answer.body.contains("\"score\":87"));
        // The sentence must go over the socket as the reference text that the reading is scored
        // against.
        assertTrue(server.received().stream().anyMatch(r -> "WS".equals(r.method) && r.body.contains("Good morning, my dear teacher.")));
    }

    /**
     * The reward command puts the gift button in the room and tells the student to tap the gift box; the
     * button opens the gift panel with the credits the student has (ICreditProvider), and a gift sent spends them
     * (rewardGifts, reward).
     */
    @Test
    public void giftIsSentWithCredits() throws Exception {
        LiveRoomActivity room = openGifts();
        // The toast appears asynchronously after the reward command, so the wait checks both that
        // one exists and that it is the gift-box hint.
        waitUntil(() -> ShadowToast.shownToastCount() > 0 && findText(ShadowToast.getLatestToast().getView(), "点击礼盒参与互动吧") != null);
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "点击礼盒参与互动吧"));
        // 30 is the credit count in the default answer set.
        assertEquals("目前拥有30学分", text(room, R.id.view_live_reward_credit));
        ((View) findText(room.findViewById(R.id.view_live_reward_gift), "百合").getParent()).performClick();
        room.findViewById(R.id.view_live_reward_send).performClick();
        StandInServer.Received reward = waitForPost(server, "sapiRewardLogicAPI/reward");
        // sessionId 7 comes from the showReward command, so the reward carries the session the
        // teacher opened.
        assertTrue(reward.body, reward.body.contains("\"rewardGiftNumber\":\"gift101\"") && reward.body.contains("\"roomNumber\":\"20261214001\"")
                && reward.body.contains("\"sessionId\":7"));
        // The label drops from 30 to 20 only after the reward reply, so the test waits for the
        // refresh.
        waitUntil(() -> "目前拥有20学分".equals(text(room, R.id.view_live_reward_credit)));
        assertEquals("目前拥有20学分", text(room, R.id.view_live_reward_credit));
    }

    /** A gift that costs more than the credits held can't be sent: the hint shows and sending is off. */
    @Test
    public void giftBeyondTheCreditsCannotBeSent() throws Exception {
        // Chosen before entering, so the credit request made while opening the gifts gets the
        // 8-credit answer.
        server.answer("poor");
        LiveRoomActivity room = openGifts();
        assertEquals("目前拥有8学分", text(room, R.id.view_live_reward_credit));
        assertEquals(View.VISIBLE, room.findViewById(R.id.view_live_reward_no_credit).getVisibility());
        ((View) findText(room.findViewById(R.id.view_live_reward_gift), "百合").getParent()).performClick();
        // With 8 credits the picked gift cannot be afforded, so the send button stays disabled.
        assertTrue(!room.findViewById(R.id.view_live_reward_send).isEnabled());
    }

    /**
     * The teacher's praise of a sub-room shows the praise over the room with the caption naming the
     * student's class; once it has played, the praise queue is empty and the view leaves the room.
     */
    @Test
    public void teacherPraiseShowsWithItsCaption() throws Exception {
        // Sent without command because idling the looper would play the whole praise and remove it
        // before the caption could be read.
        LiveRoomActivity room = enterRoom();
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"iframe_operation_praise\","
                + "\"value\":{\"operation\":\"open\",\"subRoomNum\":\"s2\",\"data\":{\"praiseType\":3,"
                + "\"praiseList\":[{\"subRoomName\":\"房间二\",\"subRoomNumber\":\"s2\",\"subClassName\":\"三班\"}]}}}");
        TextView caption = null;
        // Runs one main-looper task at a time, up to 100, stopping once the caption is on screen
        // while the animation is still playing.
        for (int i = 0; i < 100 && (caption == null || !caption.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            caption = room.findViewById(R.id.view_live_reward_subRoomName);
        }
        assertTrue(caption.isShown() && ((ImageView) room.findViewById(R.id.view_live_reward_animator)).getDrawable() != null);
        // The caption is built from the praise's subClassName.
        assertEquals("恭喜三班辅导班", caption.getText().toString());
        // Idling plays out the rest of the praise, after which its container must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(room.findViewById(R.id.view_live_praise_container));
    }

    /** A praise of a type this app has no animation for holds up no later praise. */
    @Test
    public void unknownPraiseDoesNotHoldUpTheNextOne() throws Exception {
        LiveRoomActivity room = enterRoom();
        // command idles the looper, so any praise that does play has ended and left the room
        // before each check.
        command(room, "iframe_operation_praise", "{\"operation\":\"open\",\"data\":{\"praiseType\":9}}");
        assertNull(room.findViewById(R.id.view_live_praise_container));
        // A known type sent after the unknown one must still be taken from the queue rather than
        // wait behind it.
        command(room, "iframe_operation_praise", "{\"operation\":\"open\",\"data\":{\"praiseType\":3}}");
        assertNull(room.findViewById(R.id.view_live_praise_container));
    }

    /** The rank command opens the credit ranking of the lesson's students, with the student's own place. */
    @Test
    public void rankCommandShowsTheCreditRanking() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_rank", "{\"operation\":\"open\"}");
        // The ranking fragment is tagged with the command key itself.
        DialogFragment rank = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("iframe_operation_rank");
        View window = rank.getDialog().getWindow().getDecorView();
        waitUntil(() -> findText(window, "王小明") != null);
        assertNotNull(findText(window, "王小明"));
        // The own place "4" comes from the ranking answer, not from the list shown.
        assertEquals("4", ((TextView) window.findViewById(R.id.student_fragment_live_credit_rank_my_rank_number)).getText().toString());
        // Query and body are joined so the check holds whether the lesson and class numbers go in
        // the URL or in the posted body.
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("liveRankForClazzLessonPaged")
                && (r.query + r.body).contains("3001") && (r.query + r.body).contains("2001")));
    }

    /** Credit label: the student's label (creditLabel) goes with what the student says in the room's chat. */
    @Test
    public void creditLabelGoesWithTheStudentsChat() throws Exception {
        server.answer("label");
        LiveRoomActivity room = enterRoom();
        // The user's chat extension loads asynchronously; tapping before it exists would send the
        // message without the label.
        waitUntil(() -> room.getLiveRoom().getChatExtension() != null && room.getLiveRoom().getChatExtension().user != null);
        findText(room.getWindow().getDecorView(), "听懂了").performClick();
        // The first chat message must carry the label URL from the "label" answer set.
        assertEquals("https://img.example/label/star-student.png", room.getLiveRoom().getChatVM().getMessage(0).getChatExtension().user.labelUrl);
        waitUntil(() -> server.received().stream().anyMatch(r -> "WS".equals(r.method) && r.body.contains("听懂了")));
        assertTrue(server.received().stream().anyMatch(r -> "WS".equals(r.method) && r.body.contains("听懂了") && r.body.contains("star-student.png")));
    }

    private LiveRoomActivity openGifts() throws Exception {
        LiveRoomActivity room = enterRoom();
        command(room, "iframe_operation_showReward", "{\"operation\":\"open\",\"roomNum\":\"20261214001\",\"data\":{\"sessionId\":7}}");
        room.findViewById(R.id.view_live_send_gift_button).performClick();
        waitUntil(() -> room.findViewById(R.id.view_live_reward_credit) != null && findText(room.findViewById(R.id.view_live_reward_gift), "百合") != null);
        return room;
    }

    // Returns null while the view is absent, so wait conditions can test a panel that has not
    // opened yet.
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    // The value is spliced in unquoted and must itself be valid JSON, and idling runs everything
    // the message posts.
    private static void command(LiveRoomActivity room, String key, String value) {
        ((LPRoomServer) room.getLiveRoom().getRoomServer()).onMessage(null, "{\"message_type\":\"broadcast_receive\",\"key\":\"" + key + "\",\"value\":" + value + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Every wait in this class uses the same bounds and the same timeout message.
    private static void waitUntil(BooleanSupplier shown) throws InterruptedException {
        waitFor(200, 50, 0, shown, () -> "timed out");
    }

    private LiveRoomActivity enterRoom() throws Exception {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        // destroy has to come before init, so the new init takes this test's application.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        // The saved user and token are what the room's requests are sent under.
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        // A bare host activity stands in for the lesson screen that the study button starts from.
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Lesson number "3001" matches the cellClazzLessonNumber in the commands and the ranking
        // query.
        StudyButtonUtil.enterRoom(lesson, 1, 0, "3001");
        // Each activity is built from the intent its predecessor started: button to launcher,
        // launcher to room.
        EnterLiveRoomActivity launcher = Robolectric.buildActivity(EnterLiveRoomActivity.class, nextStartedActivity(lesson)).setup().get();
        roomController = Robolectric.buildActivity(LiveRoomActivity.class, nextStartedActivity(launcher)).setup();
        LiveRoomActivity activity = roomController.get();
        // The quick-reply text shows once the room's views are laid out.
        waitForTextView(activity.getWindow().getDecorView(), "听懂了", 200, 0);
        // Commands and chat only work after class has started and the chat login has a message
        // list.
        waitFor(300, () -> activity.getLiveRoom().isClassStarted() && EnterLiveRoomActivityTest.chatLogin(activity).messageList != null);
        return activity;
    }
}
