package com.hk.brivonix.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingModel.class)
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

        StandInServer.Received info = waitForPost("/web/playback/getDownloadInfoV2");
        assertTrue(info.body, info.body.contains("entity_number=20261214101") && info.body.contains("sign=app-sign-20261214101"));
        assertTrue(player.findViewById(com.zenberix.playback.ui.R.id.wzzb_layout_playback_playbackview).isShown());
    }

    @Test
    public void leavingThePlayerReportsThePlayPosition() throws Exception {
        HKPlaybackActivity player = openPlayer();

        player.onBackPressed();
        StandInServer.Received report = waitForPost("/sapi/v1/statisticsData/uploadProgress");
        assertTrue(report.body, report.body.contains("3002") && report.body.contains("20261214101"));
    }

    @Test
    public void losingTheNetworkWhilePlayingShowsTheNoNetworkTip() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2_700_000, 0));
        HKPlaybackActivity player = openPlayer();
        waitForPost("/web/playback/getDownloadInfoV2");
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

    private StandInServer.Received waitForPost(String path) throws InterruptedException {
        StandInServer.Received received = null;
        for (int i = 0; i < 300 && received == null; i++) {
            idle();
            received = server.posts().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
        }
        assertTrue(server.received().toString(), received != null);
        return received;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
