package com.hk.brivonix.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.ixtavan.dov.settings.ShadowSettingModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * Jobs S6 / PB1 and PB11: a lesson's playback button goes through IEnterRoomProvider and
 * sapi/video/playV2 (stubs/server/data/sapi/video/playV2.playback.json) to HKPlaybackActivity, whose
 * engine asks the playback back end for the lesson's video (web/playback/getDownloadInfoV2.json);
 * leaving the player reports the play position; losing the network while it plays shows the no-network tip.
 * PB5: a mark set in the player is uploaded (dot/setDotInfo); PB10: leaving after a fifth of a lesson that
 * may be rated (comment/v1/canBeComment) opens the rating dialog instead of closing. PB3: a speed chosen in the
 * speed panel reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSettingModel.class, com.hk.brivonix.study.ShadowGifViewUtils.class})
public class HKPlaybackActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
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
        for (int i = 0; i < 40; i++) {
            idle();
        }

        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        androidx.fragment.app.Fragment tip = null;
        for (int i = 0; i < 100 && tip == null; i++) {
            idle();
            tip = player.getSupportFragmentManager().findFragmentByTag("NoNetTipDialogFragment");
        }
        assertTrue(tip != null && tip.isAdded());
    }

    @Test
    public void markingAMomentAsImportantSavesTheMark() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        waitFor("/web/playback/getDownloadInfoV2");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));

        player.findViewById(com.zenberix.playback.ui.R.id.right_control_mark_point).performClick();
        idle();
        androidx.fragment.app.Fragment menu = player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenberix.playback.dotmenu.DotOptionsMenuDialogFragment).findFirst().get();
        menu.requireView().findViewById(com.zenberix.playback.ui.R.id.liveback_mark_option_important_rv).performClick();
        StandInServer.Received mark = waitFor("/dot/setDotInfo");
        assertTrue(mark.body, mark.body.contains("很重要"));
    }

    @Test
    public void leavingAfterAFifthOfTheLessonAsksToRateIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        waitFor("/sapi/studyCenterLogic/comment/v1/canBeComment");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));

        player.onBackPressed();
        idle();
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("RoomCommentDialogFragment") != null);
        assertTrue(!player.isFinishing());
    }

    @Test
    public void choosingASpeedChangesThePlayersSpeed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HKPlaybackActivity player = openPlayer();
        waitFor("/web/playback/getDownloadInfoV2");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));

        player.findViewById(com.zenberix.playback.ui.R.id.bottom_control_speed).performClick();
        idle();
        androidx.fragment.app.Fragment speeds = player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenberix.playback.speed.SpeedDialogFragment).findFirst().get();
        android.widget.ListView list = speeds.requireView().findViewById(com.zenberix.playback.ui.R.id.layout_liveback_list_dialog_lv);
        list.getAdapter().getView(3, null, list).findViewById(com.zenberix.playback.ui.R.id.item_list_container).performClick();
        idle();
        com.zenberix.playback.playback.PlaybackView view = player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview);
        assertEquals(1.5f, view.getPlayRate(), 0.001f);
    }

    private HKPlaybackActivity openPlayer() throws InterruptedException {
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyButtonUtil.enterRoom(lesson, 2, 1, "3002");
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            idle();
            intent = shadowOf(lesson).getNextStartedActivity();
        }
        assertEquals(HKPlaybackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HKPlaybackActivity.class, intent).setup().get();
    }

    private StandInServer.Received waitFor(String path) throws InterruptedException {
        StandInServer.Received received = null;
        for (int i = 0; i < 300 && received == null; i++) {
            idle();
            received = server.received().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
        }
        assertTrue(server.received().toString(), received != null);
        return received;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
