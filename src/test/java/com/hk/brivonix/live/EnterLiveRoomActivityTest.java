package com.hk.brivonix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.hk.brivonix.playback.manager.EnterRoomDataManager;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Job LV1: a live lesson's button asks sapi/video/playV2 for the room (stubs/server/data/sapi/video/playV2.json),
 * EnterLiveRoomActivity sets up the room and opens the live room, which asks the room's HTTP back end to enter.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void liveLessonEntersTheRoomServer() throws Exception {
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        EnterRoomDataManager.enterFromUrl(lesson, 1, 0, "3001", -1, "", null);
        Intent enter = next(lesson);
        assertEquals(EnterLiveRoomActivity.class.getName(), enter.getComponent().getClassName());

        EnterLiveRoomActivity launcher = Robolectric.buildActivity(EnterLiveRoomActivity.class, enter).setup().get();
        Intent room = next(launcher);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());

        Robolectric.buildActivity(LiveRoomActivity.class, room).setup();
        StandInServer.Received enterInfo = null;
        for (int i = 0; i < 300 && enterInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            enterInfo = server.posts().stream().filter(r -> r.path.endsWith("/enterinfo")).findFirst().orElse(null);
            Thread.sleep(50);
        }
        assertTrue(enterInfo.body, enterInfo.body.contains("room_id=20261214001") && enterInfo.body.contains("sign=room-sign-20261214001"));
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("sapi/video/playV2") && r.query.contains("cellClazzLessonNumber=3001")).count());
    }

    private static Intent next(android.app.Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return intent;
    }
}
