/*
 * Opens the qualifier list, the friend PK and the record screen the way the game's entry points
 * do, and checks each shows the server's data. The first two tests call PoetryJumper with a fixed
 * PoetryUser, then use started to catch the intent it fires and build the screen from that intent;
 * the record screen is built directly. setUp resets the router and gives media clips a length
 * before any screen opens, and the @After step waits for requests the screens left open so none
 * are still pending once the test ends.
 */
package com.hk.brivonix.poetry;

import static com.valravia.jinyou.ScreenHelpers.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.PoetryCreateRoomActivity;
import com.hk.brivonix.poetry.ui.PoetryFriendPKActivity;
import com.hk.brivonix.poetry.ui.QualifierActivity;
import com.hk.brivonix.poetry.ui.dialogfragment.sharerecord.ShareRecordDialogFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetryEnterRoomFragment;
import com.hk.brivonix.poetry.ui.myrecord.MyRecordActivity;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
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
 * The qualifier levels, the friend PK and my record with its poster, opened the way
 * PoetryFragment opens them, with the server's data (stubs/server/data/home/digest.json,
 * warHistory/detail.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PoetryScreensTest {

    /**
     * Answers the screens' requests; the record test's texts come from its data.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // Without this wait, a request a screen fired late could still be in flight after the
        // test.
        ScreenHelpers.waitForOpenRequests();
    }

    /**
     * The user handed to PoetryJumper; its displayName is the text the friend PK test waits for.
     */
    private PoetryUser me;

    @Before
    public void setUp() {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        me = new PoetryUser();
        me.displayName = "小诗人";
        me.gradeTitle = "秀才";
    }

    /**
     * Same polling as in PoetryHomeTest: up to 100 rounds of 100 ms of main-looper time, draining
     * started intents and discarding those for other screens, then an AssertionError.
     */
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
    public void qualifierShowsTheSeasonAndMyStars() throws Exception {
        // PoetryJumper only fires the intent; started picks it up and the test builds the screen
        // from it.
        PoetryJumper.poetryLevel(me);
        Activity level = Robolectric.buildActivity(QualifierActivity.class, started(QualifierActivity.class)).setup().get();
        // The season's date range shows once the level data is loaded; the star count is then read
        // from the same snapshot of texts.
        List<String> texts = waitForText(level, "12.08-01.06", 0, v -> true);
        assertTrue(texts.toString(), texts.contains("4颗"));
    }

    @Test
    public void friendPkShowsMeAndEntersARoomByNumber() throws Exception {
        PoetryJumper.poetryFriendPK(me);
        Activity pk = Robolectric.buildActivity(PoetryFriendPKActivity.class, started(PoetryFriendPKActivity.class)).setup().get();
        waitForText(pk, "小诗人", 0, v -> true);

        // The enter button also leads to PoetryCreateRoomActivity, so what distinguishes it is the
        // fragment that screen shows.
        pk.findViewById(R.id.poetry_activity_poetry_friend_pk_enter).performClick();
        PoetryCreateRoomActivity room = Robolectric.buildActivity(PoetryCreateRoomActivity.class,
                started(PoetryCreateRoomActivity.class)).setup().get();
        // Idling runs the pending fragment transaction; before it, findFragmentById may not see
        // the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = room.getSupportFragmentManager().findFragmentById(R.id.poetry_activity_create_room_frame);
        assertTrue(String.valueOf(shown), shown instanceof PoetryEnterRoomFragment);
    }

    @Test
    public void myRecordShowsTheServersRecordAndOffersThePoster() throws Exception {
        // Built without an intent, so the screen loads the record itself rather than from extras.
        MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        List<String> texts = waitForText(record, "58%", 0, v -> true);
        assertTrue(texts.toString(), texts.contains("小诗人") && texts.contains("2600两") && texts.contains("腹有诗书气自华"));

        record.findViewById(R.id.poetry_activity_my_record_share).performClick();
        // The dialog is shown through a fragment transaction, which only completes after the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag "dialogFragment", so the share action must use that
        // tag for this to find it.
        assertEquals(ShareRecordDialogFragment.class,
                record.getSupportFragmentManager().findFragmentByTag("dialogFragment").getClass());
    }
}
