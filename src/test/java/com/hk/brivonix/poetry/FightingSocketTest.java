package com.hk.brivonix.poetry;

import static com.valravia.jinyou.ScreenHelpers.dialogTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.FightingActivity;
import com.hk.brivonix.poetry.util.PoetryJumper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import standin.StandInServer;

/**
 * Job PO3: a ranked match opened the way the game opens it; the game server is not rebuilt, so the
 * socket fails and the screen shows its own error.
 */
@RunWith(RobolectricTestRunner.class)
public class FightingSocketTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void soundsPlay() {
        // Robolectric's MediaPlayer plays only clips it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    private static Intent started(Class<?> screen) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    @Test
    public void rankedMatchWithoutAGameServerEndsInTheGamesErrorDialog() throws Exception {
        PoetryUser me = new PoetryUser();
        me.displayName = "小诗人";
        me.clickFee = 100;
        PoetryJumper.poetryFighting(me, 1);
        FightingActivity fighting = Robolectric.buildActivity(FightingActivity.class, started(FightingActivity.class)).setup().get();

        // The game's socket host (wss://poetry-ws.quizapp.example) has no server here: the socket
        // reports a network error, which the screen shows in its own dialog before leaving.
        List<String> texts = dialogTexts(fighting, "网络不给力，请检查网络设置");
        assertTrue(texts.toString(), texts.contains("网络不给力，请检查网络设置"));
    }
}
