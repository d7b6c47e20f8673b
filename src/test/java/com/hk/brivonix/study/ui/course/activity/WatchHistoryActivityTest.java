package com.hk.brivonix.study.ui.course.activity;

import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Job: the watch history of a user who has watched nothing shows the empty page with its
 * "choose a course" button (stubs/server/data/sapi/classroomLogic/watchHistory/mine.json).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void emptyHistoryShowsTheEmptyPage() throws Exception {
        UserModel user = new UserModel();
        user.id = "42";
        user.number = "42";
        UserHolderUtil.getUserHolder().saveUser(user, "token-42", "");
        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();

        TextView empty = null;
        for (int i = 0; i < 300 && empty == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            empty = findShownText(activity.getWindow().getDecorView(), "暂无观看记录，快去选课吧");
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("watchHistory/mine")).count());
    }
}
