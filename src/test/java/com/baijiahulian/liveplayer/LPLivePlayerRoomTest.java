package com.baijiahulian.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.fragments.LPLaunchFragment;
import com.baijiahulian.liveplayer.utils.LPError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The older program's live room, entered as its "live_room" action does (LivePlayerSDK.enterRoom).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAVLivePlayer.class, ShadowAVLivePlayer.ShadowRTCPlayer.class})
public class LPLivePlayerRoomTest {

    @Rule
    public StandInServer server = new StandInServer();

    private final List<LPError> errors = new ArrayList<>();

    private void enter(String sign) {
        LivePlayerSDK.enterRoom(RuntimeEnvironment.getApplication(), 1234L, "880001", "小明同学",
                LPConstants.LPUserType.Student, null, null, sign, "9",
                (success, error) -> errors.add(error));
    }

    @Test
    public void enteringTheRoomShowsItsLaunchScreenAndAsksTheRoomServer() throws Exception {
        // The room goes on only over Wi-Fi; its requests carry the device's http.agent, which a JVM lacks.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        enter("room-sign");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LPLivePlayerActivity.class.getName(), intent.getComponent().getClassName());

        LPLivePlayerActivity room = Robolectric.buildActivity(LPLivePlayerActivity.class, intent).setup().get();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (StandInServer.Received request : server.received()) {
                asked |= request.path.startsWith("/appapi/room/") && request.toString().contains("1234");
            }
        }
        assertTrue(String.valueOf(server.received()), asked);
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.lp_activity_live_player_cover_container) instanceof LPLaunchFragment);
    }

    @Test
    public void aRoomWithoutSignIsNotEntered() {
        enter(null);
        assertEquals(1, errors.size());
        assertEquals("sign == null", errors.get(0).getMessage());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
