package com.baijiahulian.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.baijiahulian.player.utils.ThreadUtils;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The older program's course video player: BJPlayerView set up the way its pop-up video screen
 * (CourseDetailPopVideoActivity) does it, on that screen's layout; Robolectric's media player
 * stands in for the device's decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class BJPlayerViewTest {

    @Rule
    public StandInServer server = new StandInServer();

    private final List<String> events = new ArrayList<>();
    private final Controls controls = new Controls();

    private BJPlayerView openPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_pop_video_layout);
        BJPlayerView player = activity.findViewById(R.id.pop_video_player_view);
        player.setEnableNetWatcher(false);
        player.setBottomPresenter(controls);
        player.setTopPresenter(controls);
        player.enableBrightnessGesture(false);
        player.enableSeekGesture(true);
        player.enableVolumeGesture(false);
        player.setForbidConfiguration(true);
        player.setCenterPresenter(controls);
        player.setOnPlayerViewListener(listener);
        return player;
    }

    private void waitFor(String event) throws InterruptedException {
        ScreenHelpers.waitFor(800, 50, 0, () -> events.contains(event), events::toString);
    }

    @Test
    public void courseVideoPlaysToTheEnd() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4_000, 0));
        BJPlayerView player = openPlayer();

        // The play button's first tap: the screen hands over the course's video URL.
        player.setVideoPath("https://cdn-a.example/v/intro.mp4");
        player.playVideo(false);
        waitFor("prepared");

        assertEquals(4_000, player.getDuration());
        assertTrue(player.isPlaying());
        assertTrue(controls.playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.toString(), events.contains("completed"));
        assertTrue(!controls.playing && controls.position == 0);
    }

    @Test
    public void aVideoPlaysToTheEndWithNoListenerSet() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4_000, 0));
        BJPlayerView player = openPlayer();
        player.setOnPlayerViewListener(null);

        player.setVideoPath("https://cdn-a.example/v/intro.mp4");
        player.playVideo(false);
        ScreenHelpers.waitFor(player::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(!player.isPlaying() && !controls.playing && controls.position == 0);
    }

    @Test
    public void videoIdLoadsItsPlayInfoAndFallsOverToTheNextCdn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4_000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://cdn-a.example/v/3301_low.mp4"),
                new IOException("unreachable"));
        BJPlayerView player = openPlayer();

        player.setVideoId(21, 3301, "token-3301");
        player.playVideo(false);
        waitFor("prepared");

        assertTrue(events.toString(), events.contains("info ok"));
        assertEquals("Lesson 1: opening", controls.title);
        assertEquals("https://cdn-b.example/v/3301_low.mp4", player.getVideoPath());
        assertTrue(player.isPlaying() && player.hasNext());
        assertTrue(server.received().toString(), server.received().toString().contains("token-3301"));
    }

    @Test
    public void aTailStillLoadingWhenTheLessonEndsPlaysOnceItIsPrepared() throws Exception {
        // The lesson's tail takes 4.5 s to prepare, longer than the 4 s lesson itself.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> dataSource.equals(DataSource.toDataSource("https://cdn-a.example/v/tail.mp4"))
                ? new ShadowMediaPlayer.MediaInfo(3_000, 4_500) : new ShadowMediaPlayer.MediaInfo(4_000, 0));
        server.answer("tail");
        BJPlayerView player = openPlayer();
        player.setHeadTailPlayMethod(BJPlayerView.HEAD_TAIL_PLAY_ONCE);
        player.setVideoId(21, 3301, "token-3301");
        player.playVideo(false);
        waitFor("prepared");
        // The tail is loaded on the player's worker thread once the lesson plays.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch tailLoading = new CountDownLatch(1);
        ThreadUtils.execute(tailLoading::countDown);
        assertTrue(tailLoading.await(10, TimeUnit.SECONDS));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.toString(), !events.contains("completed") && player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.toString(), events.contains("completed"));
    }

    private final OnPlayerViewListener listener = new OnPlayerViewListener() {
        @Override public void onVideoInfoInitialized(BJPlayerView v, HttpException e) { events.add(e == null ? "info ok" : "info " + e); }
        @Override public void onUpdatePosition(BJPlayerView v, int millisecond) { }
        @Override public void onSeekComplete(BJPlayerView v, int msec) { }
        @Override public void onSpeedUp(BJPlayerView v, float speed) { }
        @Override public void onPause(BJPlayerView v) { events.add("pause"); }
        @Override public void onPlay(BJPlayerView v) { events.add("play"); }
        @Override public void onError(BJPlayerView v, int what) { events.add("error " + what); }
        @Override public void onVideoDefinition(BJPlayerView v, int definition) { }
        @Override public void onPlayCompleted(BJPlayerView v, VideoItem item, SectionItem next) { events.add("completed"); }
        @Override public void onVideoPrepared(BJPlayerView v) { events.add("prepared"); }
    };

    /** The screen's controls: what the player shows on them. */
    private static class Controls implements IPlayerTopContact.TopView, IPlayerBottomContact.BottomView,
            IPlayerCenterContact.CenterView {
        boolean playing;
        int position = -1;
        String title;

        @Override public void onBind(IPlayerTopContact.IPlayer p) { }
        @Override public void onBind(IPlayerBottomContact.IPlayer p) { }
        @Override public void onBind(IPlayerCenterContact.IPlayer p) { }
        @Override public void setTitle(String t) { title = t; }
        @Override public void setOrientation(int mode) { }
        @Override public void setOnBackClickListener(View.OnClickListener l) { }
        @Override public void setDuration(int duration) { }
        @Override public void setCurrentPosition(int p) { position = p; }
        @Override public void setIsPlaying(boolean p) { playing = p; }
        @Override public void onBufferingUpdate(int percent) { }
        @Override public void setSeekBarDraggable(boolean draggable) { }
        @Override public void showLoading(String message) { }
        @Override public void dismissLoading() { }
        @Override public void showError(int extra1, int errCode) { }
        @Override public void showError(int code, String errMsg) { }
        @Override public void showWarning(String message) { }
        @Override public boolean onBackTouch() { return false; }
        @Override public boolean isDialogShowing() { return false; }
        @Override public void onShow() { }
        @Override public void onHide() { }
        @Override public void showProgressSlide(int scrollPixels) { }
        @Override public void showVolumeSlide(int flag, int volumePercent) { }
        @Override public void showBrightnessSlide(int brightnessPercent) { }
        @Override public void updateDefinition() { }
        @Override public void onVideoInfoLoaded(VideoItem videoItem) { }
    }
}
