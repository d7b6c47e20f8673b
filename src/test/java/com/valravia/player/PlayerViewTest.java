package com.valravia.player;

import static com.valravia.jinyou.ScreenHelpers.findView;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.valravia.player.sdk.LoadFailure;
import com.valravia.player.sdk.PlayerError;
import com.valravia.player.sdk.PlayerMonitor;
import com.valravia.player.sdk.VideoPlayer;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.widget.SystemVideoView;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.model.StemFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older program's offline playback: a downloaded file handed to the player view the way its
 * offline screen does it plays through the system player (Robolectric's media player stands in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceMediaPlayer.class)
public class PlayerViewTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void offlineFilePlaysThroughThePlayerView() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer.init(activity, new PlayDataParams(activity, "", "1.0", "test", "0", "uuid", "https://api.example/"), false);
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView);
        playerView.init(activity, true);
        playerView.setStemFrom(StemFrom.OfflineVideo);
        playerView.setPlayerStateListener(monitor);
        ArrayList<PlayItemBuilder> list = new ArrayList<>();
        list.add(new PlayItemBuilder(activity.getFilesDir() + "/video/lesson1.mp4", false));
        playerView.getVideoPlayer().setDataSource(list, 0);
        playerView.getVideoPlayer().playIndex(0);

        for (int i = 0; i < 100 && !events.contains("play"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            SystemVideoView surface = findView(playerView, SystemVideoView.class);
            if (surface != null && !surfaceUp) {
                // The device's surface comes up: the player starts on it.
                surfaceUp = true;
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        assertTrue(events.toString(), events.contains("prepared") && events.contains("play"));
    }

    @Test
    public void theM3u8PlayerScreenOpensOnItsVideoView() {
        ActivityController<com.valravia.player.m3u8.VideoPlayer> screen =
                Robolectric.buildActivity(com.valravia.player.m3u8.VideoPlayer.class).setup();
        assertTrue(findView(screen.get().getWindow().getDecorView(), VideoView.class) != null);
        screen.destroy();
    }

    private boolean surfaceUp;

    private final PlayerMonitor monitor = new PlayerMonitor() {
        @Override public void onStartLoading() { events.add("loading"); }
        @Override public void onLoadFail(LoadFailure failure, int code, String errorMsg) { events.add("loadFail " + failure); }
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onPreparing() { events.add("preparing"); }
        @Override public void onPrepared() { events.add("prepared"); }
        @Override public void onPlay() { events.add("play"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onDecodeChanged(boolean isHard, int block, int type) { }
        @Override public void onPlayItemChanged(PlayItemBuilder input, int errorCode) { events.add("item " + errorCode); }
        @Override public void onBufferingSize(int sizeBytes) { }
        @Override public void onBuffering(int percent, boolean isLoading, int speedBytes) { }
        @Override public void onError(PlayerError errorCode) { events.add("error " + errorCode); }
        @Override public void onPreviousNextStateChange(boolean isPreviousEnable, boolean isNextEnable) { }
        @Override public void onDefinitionChanged() { }
        @Override public void onProgressUpdated(int curr, int total) { }
        @Override public void onPlayOver(PlayItemBuilder nextVU) { events.add("over"); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onSkipHeader() { }
        @Override public void onSkipTail() { }
        @Override public void onVideoClick() { }
        @Override public void onShowPauseAdvert() { }
        @Override public void onDismissPauseAdvert() { }
        @Override public void onPausedAdvertShown() { }
    };
}
