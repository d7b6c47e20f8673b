package com.hk.brivonix.poetry;

import static com.valravia.jinyou.ScreenHelpers.texts;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hk.brivonix.poetry.ui.rank.RankActivity;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The leaderboard (opened by PoetryFragment with startActivity) shows the server's list
 * and my own rank.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void leaderboardListsTheServersPlayers() throws Exception {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        TextView myName = rank.findViewById(R.id.poetry_activity_rank_name);
        List<String> texts = new ArrayList<>();
        // The list (RankFragment) and my own rank (RankActivity) come from two requests, answered in either order.
        ScreenHelpers.waitFor(800, 50, 0, () -> {
            texts.clear();
            texts.addAll(texts(rank.getWindow().getDecorView()));
            return texts.contains("诗仙") && "小诗人".contentEquals(myName.getText());
        }, texts::toString);
        // stubs/server/data/rank.json: the first of the list, and my own rank above it.
        assertTrue(texts.toString(), texts.contains("诗仙"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小诗人", "秀才", "2600")));
    }

    @Test
    public void aListWithoutAPagerIsShownAsItsLastPage() throws Exception {
        // stubs/server/data/rank.nopager.json: the list of rank.json without its pager.
        server.answer("nopager");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        ScreenHelpers.waitFor(800, 50, 0, () -> {
            texts.clear();
            texts.addAll(texts(rank.getWindow().getDecorView()));
            return texts.contains("诗仙");
        }, texts::toString);
    }

    @Test
    public void anAnswerWithoutDataEndsTheLoadingWithAMessage() throws Exception {
        // stubs/server/data/rank.empty.json: code 0 and no data.
        server.answer("empty");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        List<String> texts = ScreenHelpers.dialogTexts(rank, "未知错误，请稍后再试！");
        assertTrue(texts.toString(), texts.contains("未知错误，请稍后再试！"));
    }

    @Test
    public void aWorldListRecreatedWithTheScreenStillListsTheWorld() throws Exception {
        ActivityController<RankActivity> controller = Robolectric.buildActivity(RankActivity.class).setup();
        controller.get().findViewById(R.id.poetry_activity_rank_world).performClick();
        ScreenHelpers.waitFor(200, 50, 0, () -> worldRequests(0) == 2, () -> server.received().toString());
        int before = server.received().size();
        controller.recreate();
        // The restored world list, the world tab checked again and my own world rank.
        ScreenHelpers.waitFor(200, 50, 0, () -> worldRequests(before) == 3, () -> server.received().toString());
    }

    /** The requests for the world rank (type 1) from the index on. */
    private long worldRequests(int from) {
        List<StandInServer.Received> received = server.received();
        return received.subList(from, received.size()).stream()
                .filter(r -> r.path.equals("/rank") && r.query.matches(".*\\btype=1\\b.*")).count();
    }
}
