package com.hk.brivonix.playback;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.hk.brivonix.live.testclass.view.LiveTestDialogFragment;
import com.hk.brivonix.practice.ShadowLameUtil;
import com.hk.brivonix.playback.survey.SurveyDialogFragment;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.ui.course.activity.CourseMaterialActivity;
import com.hk.brivonix.study.ui.course.activity.SectionDetailActivity;
import com.hk.brivonix.study.ui.course.help.CourseCenterOpenDataHelper;
import com.hk.brivonix.study.ui.download.activity.DownloadedLessonActivity;
import com.hk.brivonix.study.ui.download.activity.MyDownloadActivity;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.module.live.IRoomCommentProvider;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.ixtavan.dov.settings.ShadowSettingModel;
import com.valravia.android.zenberix_download.db.DownloadManager;
import com.valravia.android.zenberix_download.download.DLConstants;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.jinyou.ScreenHelpers;
import com.zenberix.playback.controller.PBControllerComponent;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.ppt.util.LPShapeConverter;
import com.zenberix.pbvm.ppt.whiteboard.shape.TextShape;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.datasource.DovCacheMediaDataSource;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;
import com.zenberix.wzzbvideoplayer.player.dov.DovPlayer;
import com.zenberix.wzzbvideoplayer.playerdatasource.PathDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * A lesson's playback button goes through IEnterRoomProvider and
 * sapi/video/playV2 (stubs/server/data/sapi/video/playV2.playback.json) to HKPlaybackActivity, whose
 * engine asks the playback back end for the lesson's video (web/playback/getDownloadInfoV2.json);
 * leaving the player reports the play position; losing the network while it plays shows the no-network tip.
 * A mark set in the player is uploaded (dot/setDotInfo); leaving after a fifth of a lesson that
 * may be rated (comment/v1/canBeComment) opens the rating dialog instead of closing. A speed chosen in the
 * speed panel reaches the player. A replay opened from the course center pages the course's play list
 * (playV2.paging.json) into the player's catalogue. The teacher's survey and quiz commands
 * (openapi/dot/getDot.survey.json, .quiz.json) open their dialogs when playback reaches them. A lesson
 * played from the downloads screen hands the player the downloaded file. The lesson's chat replay
 * (signal file) shows in the player's chat when playback reaches it; a mark tapped in the mark list moves
 * the lesson (and its chat) there; a problem reported in the player's settings panel, with the phone number
 * typed in its keyboard panel, goes to the feedback service (feedback/submit), and the player's logs go up with
 * it; the teacher's spoken-English command opens the exercise, whose reading the evaluation socket scores and
 * whose answer goes out as a playback's. Swipes over the landscape player's screen seek it (closing the
 * chat drawer) and set brightness and volume; eye care and do-not-disturb switched on in its settings panel; the
 * Settings switch for background play on pause/stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSettingModel.class, com.hk.brivonix.study.ShadowGifViewUtils.class})
public class HKPlaybackActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The speed chosen for a course is kept for the process's life; each test starts the app anew.
        PBControllerComponent.videoSpeedCourseNumber.clear();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        server.answer("playback");
    }

    @Test
    public void playbackButtonOpensThePlayerWhichAsksForTheLessonsVideo() throws Exception {
        HKPlaybackActivity player = openPlayer();

        StandInServer.Received info = waitFor("/web/playback/getDownloadInfoV2");
        assertTrue(info.body, info.body.contains("entity_number=20261214101") && info.body.contains("sign=app-sign-20261214101"));
        assertTrue(player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview).isShown());
    }

    @Test
    public void leavingThePlayerReportsThePlayPosition() throws Exception {
        HKPlaybackActivity player = openPlayer();

        player.onBackPressed();
        StandInServer.Received report = waitFor("/sapi/v1/statisticsData/uploadProgress");
        assertTrue(report.body, report.body.contains("3002") && report.body.contains("20261214101"));
    }

    @Test
    public void losingTheNetworkWhilePlayingShowsTheNoNetworkTip() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2_700_000, 0));
        HKPlaybackActivity player = openPlayer();
        waitFor("/web/playback/getDownloadInfoV2");
        // The network tips start once the lesson's video is prepared.
        ScreenHelpers.waitFor(300, 50, 0, () -> player().getPlayerStatus().compareTo(PlayerStatus.STATE_PREPARED) >= 0,
                () -> "player " + player().getPlayerStatus());

        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ScreenHelpers.waitFor(200, 50, 0, () -> player.getSupportFragmentManager().findFragmentByTag("NoNetTipDialogFragment") != null,
                () -> "no tip");
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("NoNetTipDialogFragment").isAdded());
    }

    @Test
    public void markingAMomentAsImportantSavesTheMark() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        player.findViewById(com.zenberix.playback.ui.R.id.right_control_mark_point).performClick();
        idle();
        Fragment menu = player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenberix.playback.dotmenu.DotOptionsMenuDialogFragment).findFirst().get();
        menu.requireView().findViewById(com.zenberix.playback.ui.R.id.liveback_mark_option_important_rv).performClick();
        StandInServer.Received mark = waitFor("/dot/setDotInfo");
        assertTrue(mark.body, mark.body.contains("很重要"));
    }

    @Test
    public void leavingAfterAFifthOfTheLessonAsksToRateIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        // The rating service's answer has come, and the lesson plays.
        ScreenHelpers.waitFor(300, 50, 0, () -> ARouter.getInstance().navigation(IRoomCommentProvider.class).shouldComment(),
                () -> "not rateable: " + server.received());
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        player.onBackPressed();
        idle();
        assertTrue(!player.isFinishing());

        // A paid lesson's rating takes a score face and the star bars of its teachers (sapiClassroomLogicAPI/teacherInfo.json)
        // before its submit button lets the comment go (comment/v1/createCommentToC).
        View dialog = ((androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("RoomCommentDialogFragment"))
                .getDialog().getWindow().getDecorView();
        View teachers = dialog.findViewById(com.hk.brivonix.study.R.id.student_layout_section_comment_teacher_score);
        ScreenHelpers.waitForTextView(teachers, "王老师", 300, 50);
        ViewGroup faces = dialog.findViewById(com.hk.brivonix.study.R.id.student_view_comment_score_edit_score_view);
        ScreenHelpers.waitFor(100, 50, 0, () -> faces.getChildCount() > 4, () -> "no faces");
        ((ViewGroup) faces.getChildAt(4)).getChildAt(0).performClick();
        for (int stars : new int[]{com.hk.brivonix.study.R.id.student_view_comment_score_edit_lecturer_star,
                com.hk.brivonix.study.R.id.student_view_comment_score_edit_tutor_star}) {
            ((ViewGroup) teachers.findViewById(stars)).getChildAt(4).performClick();
        }
        View submit = ScreenHelpers.findShownText(dialog, "提交");
        assertTrue(submit.isEnabled());
        submit.performClick();
        StandInServer.Received sent = waitFor("/sapi/studyCenterLogic/comment/v1/createCommentToC");
        assertTrue(sent.body, sent.body.contains("COMMENT_LESSON_TYPE_LECTURER") && sent.body.contains("COMMENT_LESSON_TYPE_TURTOR"));
    }

    @Test
    public void theBatteryGaugeInThePlayersTopBarFillsFromItsOwnLeftEdge() throws Exception {
        HKPlaybackActivity player = openPlayer();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 50).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        idle();
        View battery = player.findViewById(com.zenberix.playback.ui.R.id.top_bar_status_battery);
        List<android.graphics.Rect> drawn = new ArrayList<>();
        battery.draw(new android.graphics.Canvas() {
            @Override
            public void drawRect(android.graphics.Rect rect, android.graphics.Paint paint) {
                drawn.add(rect);
            }
        });
        assertTrue(battery.getLeft() > 0);
        assertEquals(new android.graphics.Rect(0, 0, battery.getWidth() / 2, battery.getHeight()), drawn.get(0));
    }

    @Test
    public void choosingASpeedChangesThePlayersSpeed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        player.findViewById(com.zenberix.playback.ui.R.id.bottom_control_speed).performClick();
        idle();
        Fragment speeds = player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenberix.playback.speed.SpeedDialogFragment).findFirst().get();
        android.widget.ListView list = speeds.requireView().findViewById(com.zenberix.playback.ui.R.id.layout_liveback_list_dialog_lv);
        list.getAdapter().getView(3, null, list).findViewById(com.zenberix.playback.ui.R.id.item_list_container).performClick();
        idle();
        com.zenberix.playback.playback.PlaybackView view = player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview);
        assertEquals(1.5f, view.getPlayRate(), 0.001f);
    }

    @Test
    public void aCourseCenterReplayPagesTheCoursesOtherLessonsIntoTheCatalogue() throws Exception {
        // sapi/video/playV2.paging.json: the lesson's play list, with the course's next lesson.
        server.answer("paging");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        openCourseCenterReplay();

        StandInServer.Received page = waitFor("/sapi/video/playV2");
        assertTrue(page.query, page.query.contains("cellClazzLessonNumber=3002"));
        List<String> lessons = new ArrayList<>();
        ScreenHelpers.waitFor(300, 50, 0, () -> ZenbeRixPlayBackEngine.getInstance().getParams().size() >= 2, () -> "one lesson");
        ZenbeRixPlayBackEngine.getInstance().getParams().forEach(p -> lessons.add(p.getBIZParams().title));
        assertEquals("[第二讲 函数的性质, 第三讲 数列]", lessons.toString());
    }

    @Test
    public void aCourseCenterReplayShowsItsChatInTheNewChatList() throws Exception {
        // The replay names its signal file itself (inClass.videoSignal): the chat of entity type 3 is ChatComponent's list.
        server.answer("paging");
        onWifi();
        HKPlaybackActivity player = openCourseCenterReplay();
        View chat = player.findViewById(com.zenberix.playback.ui.R.id.chat_message_recycleview);
        playing();
        // The signal file comes in real time, the lesson plays in the looper's.
        ScreenHelpers.waitFor(600, 50, 100, () -> find(chat, "王老师: 同学们好，今天讲函数的性质") != null, () -> "not said");
        assertTrue(find(chat, "王老师: 同学们好，今天讲函数的性质").isShown());
    }

    @Test
    public void aLessonsReplayButtonOpensThePlayerWithTheLessonsDefaultAnswer() throws Exception {
        // sapi/video/playV2.json, answering live and replay buttons alike: the lesson's replay room.
        server.answer(null);
        StudyJumper.sectionDetail("c2001", "l3001", 0);
        Activity lesson = Robolectric.buildActivity(SectionDetailActivity.class, appStarted()).setup().get();
        ScreenHelpers.waitForTextView(lesson.getWindow().getDecorView(), "看回放", 300, 50);
        lesson.findViewById(com.hk.brivonix.study.R.id.student_activity_section_detail_play_container).performClick();
        started(lesson);

        StandInServer.Received info = waitFor("/web/playback/getDownloadInfoV2");
        assertTrue(info.body, info.body.contains("entity_number=20261214002") && info.body.contains("sign=app-sign-20261214002"));
    }

    @Test
    public void aCourseMaterialVideoOpensThePlayer() throws Exception {
        StudyJumper.goMaterialActivity("c2001");
        Activity materials = Robolectric.buildActivity(CourseMaterialActivity.class, appStarted()).setup().get();
        tapRow(materials, "第1讲重点串讲.mp4");
        // video/downloadPlay.json: the material video's play parameters.
        started(materials);
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.equals("/sapi/video/downloadPlay") && r.query.contains("entityNumber=f5002")));
        StandInServer.Received info = waitFor("/web/playback/getDownloadInfoV2");
        assertTrue(info.body, info.body.contains("entity_number=880001") && info.body.contains("sign=material-sign-880001"));
    }

    /** The screen a route opened (ARouter starts it from the application). */
    private static Intent appStarted() throws InterruptedException {
        Intent[] intent = new Intent[1];
        ScreenHelpers.waitFor(300, 50, 0, () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "nothing started");
        return intent[0];
    }

    /** Taps the replay button of lesson 3002 in the course center's course table. */
    private HKPlaybackActivity openCourseCenterReplay() throws Exception {
        CourseCenterModelV1.ListItem replay = JSON.parseObject("{\"number\":\"3002\",\"name\":\"第二讲 函数的性质\","
                + "\"courseType\":\"15\",\"playButton\":{\"type\":3,\"playInfo\":{\"lessonId\":\"3002\",\"entityNumber\":\"20261214100\",\"subRoomNumber\":\"20261214101\","
                + "\"entityType\":3,\"inClass\":{\"urls\":[\"https://web.playback.example/video/880001_high.mp4\"],\"sessionId\":\"0\",\"roomId\":\"20261214101\",\"size\":104857600,"
                + "\"videoSignal\":\"https://web.playback.example/signal/20261214101_all.json\"}}}}",
                CourseCenterModelV1.ListItem.class);
        // What the course table hands on when its replay button is tapped.
        CourseCenterOpenDataHelper.handleLivePlayCallData("3002", "2001", Collections.singletonList(replay));
        Intent[] intent = new Intent[1];
        ScreenHelpers.waitFor(600, 50, 0, () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "no player started");
        return Robolectric.buildActivity(HKPlaybackActivity.class, intent[0]).setup().get();
    }

    @Test
    public void aSurveyInTheLessonOpensWhenPlaybackReachesIt() throws Exception {
        // openapi/dot/getDot.survey.json: the teacher's survey command at second 30 of the lesson.
        server.answer("survey");
        assertTrue(playUntilShown(SurveyDialogFragment.class) != null);
    }

    @Test
    public void aQuizInTheLessonOpensWhenPlaybackReachesItAndAsksForItsQuestions() throws Exception {
        // openapi/dot/getDot.quiz.json: the teacher's quiz command (group g8001) at second 30.
        server.answer("quiz");
        assertTrue(playUntilShown(LiveTestDialogFragment.class) != null);
        StandInServer.Received questions = waitFor("/sapi/v2/playLogic/examDetail");
        assertTrue(questions.query, questions.query.contains("g8001") && questions.query.contains("EXAM_ENTITY_TYPE_PLAYBACK"));
    }

    @Test
    public void aChatMessageOfTheLessonShowsInThePlayersChatWhenPlaybackReachesIt() throws Exception {
        // stubs/server/data/signal/20261214101_all.json.json: the lesson's signal file (videoSignalUrl of
        // getDownloadInfoV2.json), the teacher's message at second 3 and a student's at second 300.
        HKPlaybackActivity player = playOnWifi();
        playing();
        // The signal file comes on a network thread.
        ScreenHelpers.waitFor(600, 50, 100, () -> find(player.getWindow().getDecorView(), "王老师: 同学们好，今天讲函数的性质") != null,
                () -> "not said");
        assertTrue(find(player.getWindow().getDecorView(), "王老师: 同学们好，今天讲函数的性质").isShown());
        assertTrue(find(player.getWindow().getDecorView(), "老师，第二题没听懂") == null);
    }

    @Test
    public void aQuickStatsTallyWithFiveTagsShowsAllFiveInThePlayersChat() throws Exception {
        // stubs/server/data/signal/20261214101_all.json.quickstats.json: at second 3 a tally of five quick answers,
        // which the replay's new chat (entity type 3) lists.
        server.answer("quickstats");
        onWifi();
        HKPlaybackActivity player = openCourseCenterReplay();
        playing();
        View stats = player.findViewById(com.zenberix.playback.ui.R.id.chat_message_quick_stats_update_recycler);
        ScreenHelpers.waitFor(600, 50, 100, () -> find(stats, "太快了") != null, () -> "not shown");
        assertTrue(find(stats, "太快了").isShown());
    }

    @Test
    public void tappingAMarkInTheMarkListJumpsToIt() throws Exception {
        // stubs/server/data/dot/getDotInfo.json: the student's marks of the lesson, at 2:05 and 6:50.
        // stubs/server/data/signal/20261214101_all.json.json: its chat.
        HKPlaybackActivity player = playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("/dot/getDotInfo");

        player.findViewById(com.zenberix.playback.ui.R.id.top_control_dot).performClick();
        idle();
        ListView marks = fragment(player, com.zenberix.playback.dotlist.PBDotListFragment.class).requireView()
                .findViewById(com.zenberix.playback.ui.R.id.pb_dot_list_lv);
        // The list fills when the marks' answer comes.
        ScreenHelpers.waitFor(300, 50, 0, () -> marks.getAdapter().getCount() >= 2, () -> "marks: " + marks.getAdapter().getCount());
        View second = marks.getAdapter().getView(1, null, marks);
        assertEquals("00:06:50  没听懂", ((TextView) second).getText().toString());
        marks.performItemClick(second, 1, 1);
        idle();
        com.zenberix.playback.playback.PlaybackView view = player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview);
        int at = view.getCurrentPosition();   // the lesson plays on from the mark
        assertTrue(String.valueOf(at), at >= 410 && at < 440);
        // The chat replay follows the jump: the student's message of second 300 shows.
        ScreenHelpers.waitFor(300, 50, 0, () -> find(player.getWindow().getDecorView(), "老师，第二题没听懂") != null, () -> "not said");
        assertTrue(find(player.getWindow().getDecorView(), "老师，第二题没听懂").isShown());
    }

    @Test
    public void aPlaybackProblemReportedInThePlayerGoesToTheFeedbackServiceWithThePlayersLogs() throws Exception {
        // The player's file log, which the home screen starts for a signed-in user.
        com.valravia.jinyou.FinanceApplication.getInstance().initZenbeRixLogger();
        HKPlaybackActivity player = playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        tapSetting(player, "反馈");
        View feedback = fragment(player, com.zenberix.playback.feedback.PBFeedbackDialogFragment.class).requireView();
        RecyclerView choices = feedback.findViewById(com.zenberix.playback.ui.R.id.feedback_selectors);
        ((View) findText(choices, "视频卡顿").getParent()).performClick();
        // The phone number is typed in the keyboard panel that the phone field opens.
        feedback.findViewById(com.zenberix.playback.ui.R.id.feedback_phone_input).performClick();
        idle();
        View keyboard = fragment(player, com.zenberix.playback.feedback.keyboardinput.PBKeyboardInputDotDialogFragment.class).requireView();
        ((TextView) keyboard.findViewById(com.zenberix.playback.ui.R.id.liveback_dialog_keyboard_input_et)).setText("13800001111");
        keyboard.findViewById(com.zenberix.playback.ui.R.id.liveback_dialog_keyboard_save_et).performClick();
        idle();
        feedback.findViewById(com.zenberix.playback.ui.R.id.feedback_submit).performClick();

        StandInServer.Received sent = waitFor("/feedback/submit");
        assertTrue(sent.body, sent.body.contains("\"content\":\"视频卡顿;\"") && sent.body.contains("\"telephone\":\"13800001111\"")
                && sent.body.contains("\"roomId\":\"20261214100\""));
        StandInServer.Received[] logs = new StandInServer.Received[1];
        ScreenHelpers.waitFor(600, 50, 0, () -> {
            List<StandInServer.Received> all = server.received();
            logs[0] = all.subList(all.indexOf(sent), all.size()).stream().filter(r -> r.path.equals("/openapi/doc/uploadLogFile")).findFirst().orElse(null);
            return logs[0] != null;
        }, () -> "no logs: " + server.received());
        assertTrue(logs[0].body, logs[0].body.contains("name=\"user_number\"") && logs[0].body.contains("u10001") && logs[0].body.contains("name=\"Filedata\""));
        ScreenHelpers.waitFor(300, 50, 0, () -> ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), "反馈成功") != null,
                () -> "no thanks");
        assertTrue(!feedback.isAttachedToWindow());
    }

    @Test
    @Config(shadows = {ShadowLameUtil.class, com.hk.brivonix.live.ShadowLoadingSoundPool.class, ShadowSettingModel.class, com.hk.brivonix.study.ShadowGifViewUtils.class})
    public void aSpokenEnglishExerciseInTheLessonIsReadScoredAndItsAnswerSentForThePlayback() throws Exception {
        // openapi/dot/getDot.voice.json: the teacher's spoken-English command (exercise sp7001) at second 30;
        // sapi/v2/playLogic/spokenPaper.json: its sentence. The microphone hears a steady tone.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * played.getAndIncrement() / 16000));
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.answer("voice");
        Fragment exercise = playUntilShown(com.hk.brivonix.live.language.view.LanguageDialogFragment.class);
        assertTrue(exercise != null);
        assertTrue(ScreenHelpers.waitForTextView(exercise.requireView(), "Good morning, my dear teacher.", 300, 0).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!ZenbeRixPlayBackEngine.getInstance().getPlayer().isPlaying());

        exercise.requireView().findViewById(com.hk.brivonix.live.R.id.view_evaluate_state_bg).performClick();
        // The recording streams once the scorer has its start frame; two seconds of the tone outlast the sentence.
        ScreenHelpers.waitFor(600, 50, 0, () -> played.get() >= 32000 && server.received().stream().anyMatch(r -> "WS".equals(r.method) && r.path.equals("/spoken_paper")),
                () -> "heard " + played.get() + ", frames: " + server.received().stream().filter(r -> "WS".equals(r.method)).count());
        exercise.requireView().findViewById(com.hk.brivonix.live.R.id.view_language_commit).performClick();
        StandInServer.Received answer = waitFor("/sapi/v2/playLogic/spokenPaperAnswer");
        assertTrue(answer.body, answer.body.contains("\"answerNum\":2") && answer.body.contains("\"type\":\"ENTITY_TYPE_VIDEO\"")
                && answer.body.contains("\"cellClazzLessonNumber\":\"3002\"") && answer.body.contains("\"questionNumber\":\"sp7001\""));
        // The lesson waits while the exercise is up; the result stays for at most five seconds, then the exercise
        // closes and the lesson plays on.
        ScreenHelpers.waitFor(200, 50, 1000, () -> !exercise.isAdded(), () -> "exercise still shown");
        assertTrue(ZenbeRixPlayBackEngine.getInstance().getPlayer().isPlaying());
    }

    @Test
    @Config(qualifiers = "land")
    public void swipingAcrossThePlayerSeeksItAndUpOrDownItsSidesChangesBrightnessAndVolume() throws Exception {
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 51);
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 10, 0);
        HKPlaybackActivity player = playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        com.zenberix.playback.playback.PlaybackView view = player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview);
        View screen = player.getWindow().getDecorView();
        int at = view.getCurrentPosition();

        // The lesson opens with its chat drawer (240 of the 470 dp) out on the left. A swipe to its right over 0.4 of
        // the width moves the lesson 36 seconds on, and closes the drawer.
        swipe(screen, 0.55f, 0.5f, 0.95f, 0.5f);
        assertEquals(at + 36, view.getCurrentPosition(), 2);
        // Robolectric draws no frames of its own: the screen draws the drawer's slide out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(470, 320, android.graphics.Bitmap.Config.ARGB_8888)));
        // Up on the left half, where the drawer was: the window's brightness rises from the system's (51 of 255) by half the range.
        swipe(screen, 0.25f, 0.75f, 0.25f, 0.25f);
        assertEquals(0.7f, player.getWindow().getAttributes().screenBrightness, 0.05f);
        // Down on the right half: the volume falls.
        swipe(screen, 0.75f, 0.25f, 0.75f, 0.75f);
        assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) < 10);
    }

    /** Drags a finger over the view between two points given as fractions of its width and height. */
    private static void swipe(View view, float x1, float y1, float x2, float y2) throws InterruptedException {
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float step = Math.min(i, 10) / 10f;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + i * 20, action,
                    view.getWidth() * (x1 + (x2 - x1) * step), view.getHeight() * (y1 + (y2 - y1) * step), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void eyeCareSwitchedOnInThePlayersSettingsShowsTheFilter() throws Exception {
        HKPlaybackActivity player = playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View filter = player.findViewById(com.zenberix.playback.ui.R.id.activity_playback_eye_care);
        assertTrue(!filter.isShown());

        tapSetting(player, "护眼模式");
        assertTrue(filter.isShown());
    }

    @Test
    public void doNotDisturbSwitchedOnInThePlayersSettingsTakesDownOtherAppsNotifications() throws Exception {
        HKPlaybackActivity player = playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Without notification access the player asks for it and opens the system's access settings.
        tapSetting(player, "免打扰模式");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.valravia.android.zenberix_basesdk.R.id.zenberix_common_dialog_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        android.provider.Settings.Secure.putString(player.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(player, com.valravia.android.zenberix_basesdk.service.NotificationService.class).flattenToString());
        tapSetting(player, "免打扰模式");
        com.valravia.android.zenberix_basesdk.service.NotificationService listener =
                Robolectric.buildService(com.valravia.android.zenberix_basesdk.service.NotificationService.class).create().get();
        android.service.notification.StatusBarNotification other = new android.service.notification.StatusBarNotification("com.other.chat", "com.other.chat",
                1, null, 0, 0, new android.app.Notification(), android.os.Process.myUserHandle(), null, 0);
        shadowOf(listener).addActiveNotification(other);
        listener.onNotificationPosted(other);
        assertEquals(0, listener.getActiveNotifications().length);
    }

    /** Taps the entry of the player's settings panel (the top bar's menu button) that holds the text. */
    private static void tapSetting(HKPlaybackActivity player, String text) throws InterruptedException {
        player.findViewById(com.zenberix.playback.ui.R.id.top_control_menu).performClick();
        idle();
        ListView menus = fragment(player, com.zenberix.playback.setting.SettingFragment.class).requireView()
                .findViewById(com.zenberix.playback.ui.R.id.wzzb_setting_view);
        for (int i = 0; i < menus.getCount(); i++) {
            View row = menus.getAdapter().getView(i, null, menus);
            if (findText(row, text) != null) {
                menus.performItemClick(row, i, i);
            }
        }
        idle();
    }

    @Test
    public void withBackgroundPlayOnInSettingsTheLessonPlaysOnWhenThePlayerGoesToTheBackground() throws Exception {
        Activity settings = Robolectric.buildActivity(com.hk.brivonix.bizbase.ui.setting.SettingActivity.class).setup().get();
        android.widget.CompoundButton backgroundPlay = settings.findViewById(com.hk.brivonix.bizbase.R.id.activity_bizbase_setting_background_play_switch);
        backgroundPlay.setChecked(true);
        playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        playerScreen.pause().stop();
        idle();
        assertTrue(ZenbeRixPlayBackEngine.getInstance().getPlayer().isPlaying());
        playerScreen.destroy();

        // Switched off, the lesson waits while the player is away.
        backgroundPlay.setChecked(false);
        playOnWifi();
        playing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ZenbeRixPlayBackEngine.getInstance().getPlayer().isPlaying());
        playerScreen.pause().stop();
        idle();
        assertTrue(!ZenbeRixPlayBackEngine.getInstance().getPlayer().isPlaying());
    }

    @Test
    public void closingTheCatalogWithoutPickingALessonShowsTheControlsAgain() throws Exception {
        // sapi/video/playV2.paging.json: the course's play list, by chapter.
        server.answer("paging");
        onWifi();
        HKPlaybackActivity player = openCourseCenterReplay();
        playing();
        ScreenHelpers.waitFor(300, 50, 0, () -> ZenbeRixPlayBackEngine.getInstance().getParams().size() >= 2, () -> "one lesson");
        View controls = player.findViewById(com.zenberix.playback.ui.R.id.control_top_container);
        player.findViewById(com.zenberix.playback.ui.R.id.top_control_catalog).performClick();
        idle();
        assertTrue(!controls.isShown());

        ((androidx.fragment.app.DialogFragment) fragment(player, com.zenberix.playback.controller.catalog.ExpandCatalogFragment.class))
                .getDialog().onBackPressed();
        idle();
        assertTrue(controls.isShown());
    }

    @Test
    public void aLessonAddedAfterThePlayingOneShowsTheNextButton() throws Exception {
        HKPlaybackActivity player = playOnWifi();
        playing();
        com.zenberix.playback.playback.PlaybackView view = player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview);
        View next = player.findViewById(com.zenberix.playback.ui.R.id.bottom_control_next_btn);
        assertEquals(View.GONE, next.getVisibility());

        com.hk.brivonix.live_common.model.VideoInfoParamsImpl third = new com.hk.brivonix.live_common.model.VideoInfoParamsImpl();
        third.entityNumber = "20261214102";
        third.entityType = 2;
        view.updateVideoInfoParams(new ArrayList<>(Arrays.asList(view.getCurrVideoInfoParams(), third.makeData())));
        idle();
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void anOnlineStreamSetUpByItsSessionLoadsTheAddressTheSessionGives() throws Exception {
        // web/playback/getPlayUrl.json: the session's stream address.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ZenbeRixVideoPlayer stream = new com.zenberix.wzzbvideoplayer.VideoPlayerFactory.Builder()
                .setContext(RuntimeEnvironment.getApplication()).build();
        stream.setupOnlineStreamWithSessionId("0", "u10001", "0");

        StandInServer.Received asked = waitFor("/web/playback/getPlayUrl");
        assertTrue(asked.query, asked.query.contains("session_id=0"));
        ScreenHelpers.waitFor(300, 50, 0, () -> stream.getPlayerStatus().compareTo(PlayerStatus.STATE_PREPARED) >= 0,
                () -> "player " + stream.getPlayerStatus());
    }

    /** Plays the lesson on Wi-Fi until a dialog of the type shows. */
    private Fragment playUntilShown(Class<?> dialog) throws Exception {
        HKPlaybackActivity player = playOnWifi();
        playing();
        Fragment[] shown = new Fragment[1];
        ScreenHelpers.waitFor(300, 50, 1000,
                () -> (shown[0] = player.getSupportFragmentManager().getFragments().stream().filter(dialog::isInstance).findFirst().orElse(null)) != null,
                () -> "no " + dialog.getSimpleName());
        return shown[0];
    }

    /** Opens the lesson on Wi-Fi (on mobile data the player waits for the data-usage warning); its first frame shows at 0.5 s. */
    private HKPlaybackActivity playOnWifi() throws Exception {
        onWifi();
        return openPlayer();
    }

    private void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            video.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
    }

    @Test
    @Config(shadows = {ShadowSourceKeepingMediaPlayer.class, ShadowSettingModel.class, com.hk.brivonix.study.ShadowGifViewUtils.class})
    public void playingADownloadedLessonHandsThePlayerTheDownloadedFile() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // What the download engine leaves when a lesson has finished: its task, the file, the saved lesson.
        SessionInfo session = new SessionInfo();
        session.sessionId = "0";
        session.videoId = "20261214201";
        session.videoSize = 4;
        session.suffix = "mp4";
        session.tag = "20261214201u10001";
        session.userId = "u10001";
        session.fileFolder = temp.getRoot().getPath();
        Progress progress = new Progress();
        progress.tag = "20261214201u10001";
        progress.userId = "u10001";
        progress.filePath = temp.getRoot().getPath();
        progress.status = 5;
        progress.totalSize = 4;
        progress.cacheType = DLConstants.DLCacheType.DOWNLOAD.getType();
        progress.sessionInfos = new ArrayList<>(Collections.singletonList(session));
        File media = new File(temp.newFolder(progress.tag + "0"), "media0");
        Files.write(media.toPath(), new byte[]{1, 2, 3, 4});
        OfflineCourse course = new OfflineCourse();
        course.number = "c2001";
        course.title = "会计基础";
        course.courseType = 4;
        course.userNumber = "u10001";
        OfflineVideo lesson = new OfflineVideo();
        lesson.number = "c2001";
        lesson.courseKey = "c2001_4";
        lesson.sectionId = "l3002";
        lesson.room_no = "20261214201";
        lesson.title = "第2讲 资产";
        lesson.type = 2;
        lesson.chapterId = "ch1";
        lesson.chapterIndex = 1;
        lesson.chapterTitle = "第一章 总论";
        lesson.showTitle = true;
        lesson.userNumber = "u10001";
        Map<String, Object> extra = new HashMap<>();
        extra.put("object", lesson);
        extra.put("course", course);
        progress.extra = JSON.toJSONString(extra);
        ZenbeRixDownloadManager downloader = ZenbeRixDownloadManager.getInstance();
        DownloadManager.getInstance().insert(progress);
        downloader.onDLFinish(progress);

        FragmentActivity myCourse = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyJumper.toDownloadAct(myCourse, false);
        Activity downloads = Robolectric.buildActivity(MyDownloadActivity.class,
                shadowOf(myCourse).getNextStartedActivity()).setup().get();
        ListView courses = downloads.findViewById(com.hk.brivonix.study.R.id.activity_my_download_list);
        idle();
        courses.performItemClick(courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses), courses.getHeaderViewsCount(), 0);
        Activity lessons = Robolectric.buildActivity(DownloadedLessonActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        idle();
        tapRow(lessons, "第一章 总论");
        tapRow(lessons, "第2讲 资产");
        started(lessons);
        ScreenHelpers.waitFor(300, 50, 0, () -> ShadowSourceKeepingMediaPlayer.given != null, () -> "no media source");
        byte[] read = new byte[4];
        ShadowSourceKeepingMediaPlayer.given.readAt(0, read, 0, 4);
        assertEquals("[1, 2, 3, 4]", Arrays.toString(read));
    }

    @Test
    public void aDownloadedLessonIsDescrambledPast2GiBAsBelowIt() throws Exception {
        // Its pages: media0 and, at 2 GiB, media8192, in whose 512-byte block the scramble pattern
        // stands where it stands in block 37 (4194304 % 67 == 37).
        long far = 1L << 31;
        Files.write(new File(temp.getRoot(), "media0").toPath(), new byte[262144]);
        Files.write(new File(temp.getRoot(), "media8192").toPath(), new byte[100]);
        char[] mask = new char[67];
        for (int i = 0; i < mask.length; i++) {
            mask[i] = (char) (i + 1);
        }
        DovCacheMediaDataSource source = new DovCacheMediaDataSource(temp.getRoot().getPath(), "t", "0", far + 100, mask);
        byte[] near = new byte[100];
        byte[] past = new byte[100];
        source.readAt(37 * 512, near, 0, 100);
        source.readAt(far, past, 0, 100);
        assertEquals(Arrays.toString(near), Arrays.toString(past));
    }

    @Test
    public void theDovPlayerGivenALessonWithoutAPathReportsAnInvalidPath() {
        DovPlayer dov = new DovPlayer(RuntimeEnvironment.getApplication());
        int[] error = new int[1];
        dov.setOnErrorEventListener((code, bundle) -> error[0] = code);
        dov.setDataSource(new PathDataSource(null));
        assertEquals(1050, error[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextOnTheBoardIsWrittenSoThatItReadsBackTheSame() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(36);
        TextShape text = new TextShape(paint);
        text.number = "n1";
        text.setSourcePoint(new Point(180, 150));
        text.setText("第3页");
        TextShape read = (TextShape) LPShapeConverter.getShapeFromModel(LPShapeConverter.getModelFromShape(text, 720, 600, 0), 720, 600);
        assertEquals("第3页", read.getText());
        assertEquals(36f, read.getPaint().getTextSize(), 0.1f);
    }

    /** Keeps the media source that the player is given, so a test can read what it plays. */
    @Implements(MediaPlayer.class)
    public static class ShadowSourceKeepingMediaPlayer extends ShadowMediaPlayer {
        static MediaDataSource given;

        @Implementation
        protected void setDataSource(MediaDataSource source) throws IOException {
            given = source;
            super.setDataSource(source);
        }
    }

    private HKPlaybackActivity openPlayer() throws InterruptedException {
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyButtonUtil.enterRoom(lesson, 2, 1, "3002");
        return started(lesson);
    }

    private HKPlaybackActivity started(Activity lesson) throws InterruptedException {
        Intent[] intent = new Intent[1];
        ScreenHelpers.waitFor(600, 50, 0, () -> (intent[0] = shadowOf(lesson).getNextStartedActivity()) != null, () -> "no player started");
        assertEquals(HKPlaybackActivity.class.getName(), intent[0].getComponent().getClassName());
        playerScreen = Robolectric.buildActivity(HKPlaybackActivity.class, intent[0]).setup();
        return playerScreen.get();
    }

    /** Waits until the lesson plays: the playback back end's answer (getDownloadInfoV2) has come and the video is prepared. */
    private static void playing() throws InterruptedException {
        ScreenHelpers.waitFor(300, 50, 0, () -> player() != null && player().isPlaying(),
                () -> "player " + (player() == null ? "none" : player().getPlayerStatus()));
    }

    private static ZenbeRixVideoPlayer player() {
        return ZenbeRixPlayBackEngine.getInstance().getPlayer();
    }

    private ActivityController<HKPlaybackActivity> playerScreen;

    private StandInServer.Received waitFor(String path) throws InterruptedException {
        StandInServer.Received[] received = new StandInServer.Received[1];
        ScreenHelpers.waitFor(600, 50, 0, () -> (received[0] = server.received().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null)) != null,
                () -> server.received().toString());
        return received[0];
    }

    private static Fragment fragment(FragmentActivity screen, Class<?> type) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static void tapRow(Activity screen, String text) throws InterruptedException {
        View row = ScreenHelpers.waitForTextView(screen.getWindow().getDecorView(), text, 300, 50);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
