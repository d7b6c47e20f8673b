package com.hk.brivonix.study.ui.course.activity;

import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.waitForPost;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The watch history lists the lessons watched (stubs/server/data/sapi/classroomLogic/watchHistory/mine.json);
 * clearing it (cleanHistory) leaves the empty page with its "choose a course" button (mine.cleared.json).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void historyListsTheLessonsWatchedAndClearsThem() throws Exception {
        UserModel user = new UserModel();
        user.id = "42";
        user.number = "42";
        // The user must be saved before the activity is built, because the history is requested
        // for the logged-in user.
        UserHolderUtil.getUserHolder().saveUser(user, "token-42", "");
        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitForTextView(screen, "初级会计实务精讲班", 300, 50);
        // The message dumps every text on the screen, so a failure shows what was there instead.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("观看第1章 第1节", "2026-12-13 20:15")));

        findView(screen, CommonTitleBar.class).getTvRight().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Switched before the confirm click so that any request following the clear already gets
        // the cleared history.
        server.answer("cleared"); // the server's history once cleared
        confirm.findViewById(com.hk.brivonix.study.R.id.confirm).performClick();
        String clear = waitForPost(server, "/watchHistory/cleanHistory").body;
        // (?s) lets . span line breaks; the pattern accepts id with or without quotes, followed by
        // = or :, so it matches a form field id=-1 as well as JSON "id":"-1" or "id":-1.
        assertTrue(clear, clear.matches("(?s).*\\bid\"?[=:]\"?-1.*")); // the whole history
        waitForTextView(screen, "暂无观看记录，快去选课吧", 300, 50);
    }
}
