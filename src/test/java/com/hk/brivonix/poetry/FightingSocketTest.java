/*
 * Plays two socket-backed poetry games through real screens under Robolectric: a qualifier match
 * that runs from the home through the level list into a fight, and a friend room that a second
 * client joins over its own WebSocket. setUp resets global state the app reads (router, media
 * lengths, frame clock, saved user) before any screen exists. Each screen is built through open,
 * which records its controller so closeScreens can tear every screen down after the test. started
 * follows the app's own navigation by waiting for the intent it fires, and only then builds that
 * screen. Assertions read both the screens' texts and what StandInServer recorded.
 */
package com.hk.brivonix.poetry;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static com.valravia.jinyou.ScreenHelpers.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.poetry.ui.FightingActivity;
import com.hk.brivonix.poetry.ui.PoetryCreateRoomActivity;
import com.hk.brivonix.poetry.ui.PoetryFriendPKActivity;
import com.hk.brivonix.poetry.ui.QualifierActivity;
import com.hk.brivonix.poetry.ui.homepage.PoetryActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.StandInServer;

/**
 * A ranked match from a qualifier level and a friend room, played from the poetry home against
 * the stand-in of the game's socket server (players and questions: stubs/server/data/poetry-ws/).
 */
@RunWith(RobolectricTestRunner.class)
public class FightingSocketTest {

    /**
     * As a JUnit rule it runs around each test; server.received() is read below to check which
     * hosts and queries the screens actually reached.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Holds controllers in the order open built them, so teardown can walk it backwards and close
     * the screens opened last before the ones that launched them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer plays only clips it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The game's pulses repeat for longer than its answer time: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The friend in the second test connects with user-token-10002, so the server sees this
        // saved token and that one as two different players.
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    @After
    public void closeScreens() {
        // The game's socket and event bus outlive a test: its screens close them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Running the full lifecycle down to destroy is what lets each screen release its
            // socket and bus registration; without it they would carry over into the next test.
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity to resumed and visible before it is returned, so views and
     * listeners can be used right away.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The one-slot array lets the lambda store the intent it polled. Each poll takes the next
     * started intent off the queue, so an intent for another screen is dropped for good rather
     * than kept for a later call.
     */
    private <T extends Activity> T started(Class<T> screen) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(200, () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && screen.getName().equals(intent[0].getComponent().getClassName()));
        return open(screen, intent[0]);
    }

    /** The poetry home once its intro has played and it shows the server's user. */
    private PoetryActivity home() throws InterruptedException {
        // The name 小诗人 appears only once the user's data has come back, so waiting for it ensures
        // later taps hit a loaded home.
        PoetryActivity home = open(PoetryActivity.class, new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class));
        waitForText(home, "小诗人", 50, v -> true);
        return home;
    }

    /** Waits until the option shows, then taps its row. */
    private static void answer(Activity screen, String option) throws InterruptedException {
        // Both the wait and the lookup accept only shown views, so a hidden copy of the same text
        // is never the one tapped.
        waitForText(screen, option, 50, View::isShown);
        View row = findText(screen.getWindow().getDecorView(), option, View::isShown);
        // The click listener sits on the list's item view, so this climbs from the text to the
        // RecyclerView's direct child. The option must be inside a RecyclerView, or the climb
        // leaves the view tree.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void levelOneMatchFindsARivalGradesTwoAnswersAndShowsTheResult() throws Exception {
        // The qualifier entry on the home fires the intent that started picks up next.
        home().findViewById(R.id.poetry_activity_qualifier).performClick();
        QualifierActivity levels = started(QualifierActivity.class);
        RecyclerView list = levels.findViewById(R.id.poetry_activity_qualifier_recycler);
        // The list fills only after the server's levels arrive, so the first row cannot be tapped
        // before this.
        waitFor(() -> list.getChildCount() > 0);
        // Row 0 is level one, the level whose match this test expects.
        list.getChildAt(0).performClick();
        FightingActivity fighting = started(FightingActivity.class);

        // The socket's address carries the public parameters as its query (API.WebSocketConfig).
        waitFor(() -> server.received().stream().anyMatch(r -> r.host.endsWith("poetry-ws.quizapp.example") && !r.query.isEmpty()));
        // players.json: the rival; questions.json: the first question's answer is its first option.
        answer(fighting, "疑是地上霜");
        // Per the comment before the result check, this option is the wrong one, so the score
        // should stay where the first answer put it.
        answer(fighting, "大江东去");
        List<String> texts = texts(fighting.getWindow().getDecorView());
        // Seeing the rival's name on the fight screen shows the socket delivered the matched
        // player.
        assertTrue(texts.toString(), texts.contains("诗仙"));
        // 200 is the first, correct answer's points; the wrong second answer adds nothing.
        assertEquals("200", ((TextView) fighting.findViewById(R.id.poetry_view_fighting_content_mine_score)).getText().toString());

        // The second answer was wrong: the result keeps the first one's 200 against the rival's 0, a win.
        waitFor(() -> fighting.findViewById(R.id.poetry_activity_fighting_over_mine_container_score) != null
                && "200".contentEquals(((TextView) fighting.findViewById(R.id.poetry_activity_fighting_over_mine_container_score)).getText()));
        assertEquals("0", ((TextView) fighting.findViewById(R.id.poetry_activity_fighting_over_rival_container_score)).getText().toString());
        assertEquals("诗仙", ((TextView) fighting.findViewById(R.id.poetry_activity_fighting_over_rival_container_name)).getText().toString());
    }

    @Test
    public void aFriendJoinsTheRoomICreateByItsNumber() throws Exception {
        // Opens the friend PK screen, which this test waits on before creating a room.
        home().findViewById(R.id.poetry_activity_friend_pk).performClick();
        PoetryFriendPKActivity pk = started(PoetryFriendPKActivity.class);
        waitForText(pk, "小诗人", 50, v -> true);
        pk.findViewById(R.id.poetry_activity_poetry_friend_pk_creat).performClick();
        PoetryCreateRoomActivity room = started(PoetryCreateRoomActivity.class);
        TextView number = room.findViewById(R.id.poetry_fragment_poetry_creat_room_number);
        // The room number is filled in from the server; six characters means it has arrived and
        // can be sent by the friend.
        waitFor(() -> number.getText().length() == 6);

        // The friend (诗仙 in players.json) joins by the number the room shows.
        List<String> friendHears = new ArrayList<>();
        // A separate OkHttp client plays the friend, with its own token. onMessage runs on
        // OkHttp's thread, so friendHears is locked both here and where the test reads it.
        WebSocket friend = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://poetry-ws.quizapp.example/")
                .header("Auth-Token", "user-token-10002").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (friendHears) {
                    friendHears.add(text);
                }
            }
        });
        // The join command carries the room's shown number as its password, so it only matches the
        // room this screen created.
        friend.send("{\"cmd\":\"joinFriendRoom\",\"data\":{\"password\":\"" + number.getText() + "\"}}");

        waitForText(room, "比赛即将开始", 50, View::isShown);
        assertTrue(texts(room.getWindow().getDecorView()).contains("诗仙"));
        // Waits for exactly two frames; a third would keep the condition false.
        waitFor(() -> {
            synchronized (friendHears) {
                return friendHears.size() == 2;
            }
        });
        // The first frame answers the join, the second announces the opponent, and naming 小诗人
        // shows the friend was paired with the room's creator.
        assertTrue(friendHears.get(0), friendHears.get(0).contains("\"joinFriendRoom\""));
        assertTrue(friendHears.get(1), friendHears.get(1).contains("\"enemy\"") && friendHears.get(1).contains("小诗人"));
        // Code 1000 is a normal WebSocket closure.
        friend.close(1000, null);
    }
}
