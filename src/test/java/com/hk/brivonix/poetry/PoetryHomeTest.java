/*
 * Follows the deep-link path into the poetry game: MainActivity gets a new intent whose WEB_INTENT
 * extra holds the poetryHome action, and the test then waits for the PoetryActivity start this
 * triggers and builds that screen from it. It checks that the notice dialog shows the title and
 * body from the server, and that StandInServer got a request for the notice path on the poetry API
 * host.
 */
package com.hk.brivonix.poetry;

import static com.valravia.jinyou.ScreenHelpers.dialogTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hk.brivonix.poetry.ui.homepage.PoetryActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import standin.StandInServer;

/**
 * The poetry game's home, opened from the main screen by its action, with the server's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PoetryHomeTest {

    /**
     * received() is scanned after the dialog appears to confirm the notice came from a real
     * request.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void soundsPlay() {
        // Robolectric's MediaPlayer plays only clips it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /**
     * Polls up to 100 times, moving the main looper on 100 ms each round, so MainActivity's
     * delayed hand-off has up to 10 seconds of simulated time. Every started intent is drained
     * each round; those for other screens are discarded, and an AssertionError names the screen if
     * it never starts.
     */
    private static Intent started(Class<?> screen) {
        for (int i = 0; i < 100; i++) {
            // MainActivity hands a deep link on after a short delay.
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
    public void poetryHomeFromItsActionShowsTheServersNotice() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets MainActivity finish its start-up posts before the link arrives, so the new intent
        // is handled by a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // An H5 page or push opens the game with its action (PoetryHome -> /poetry/student/home).
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("WEB_INTENT", "bjhlstudent://o.c?a=poetryHome"));
        PoetryActivity poetry = Robolectric.buildActivity(PoetryActivity.class, started(PoetryActivity.class)).setup().get();

        // stubs/server/data/home/notice.json
        List<String> texts = dialogTexts(poetry, "冬季赛已开赛，每日登录可领取银两。");
        assertTrue(texts.toString(), texts.contains("公告"));
        assertTrue(texts.toString(), texts.contains("冬季赛已开赛，每日登录可领取银两。"));
        // ORs over every recorded request, so one match anywhere in the list is enough.
        boolean asked = false;
        for (StandInServer.Received r : server.received()) {
            asked |= "poetry-api.quizapp.example".equals(r.host) && "/home/notice".equals(r.path);
        }
        assertTrue(server.received().toString(), asked);
    }
}
