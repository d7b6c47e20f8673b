package com.baijiahulian.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.database.LPDBHelper;
import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.baijiahulian.liveplayer.database.LPMessageUserModel;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.baijiahulian.liveplayer.platform.LPRoomInfo;
import com.baijiahulian.liveplayer.utils.LPShapeConverter;
import com.baijiahulian.liveplayer.utils.LPError;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.baijiahulian.liveplayer.views.whiteboard.LPWhiteBoardView;
import com.baijiahulian.liveplayer.views.whiteboard.RectShape;
import com.baijiahulian.liveplayer.views.whiteboard.TextShape;
import com.dralania.liveplayer.BJWebSocketBase;
import com.google.gson.JsonObject;
import com.hk.brivonix.live.ShadowLivePlayer;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * The older program's live room, entered as its "live_room" action does (LivePlayerSDK.enterRoom), with its master,
 * room and chat servers (standin.LiveRoomServer) reached through the test shadow of its native WebSocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAVLivePlayer.class, ShadowAVLivePlayer.ShadowRTCPlayer.class, ShadowNativeWebSocket.class,
        ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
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
    public void theRoomEntersAndAChatMessageSentFromTheBottomMenuShowsInItsChatList() throws Exception {
        // The room goes on only over Wi-Fi; its requests carry the device's http.agent, which a JVM lacks.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        enter("room-sign");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LPLivePlayerActivity.class.getName(), intent.getComponent().getClassName());

        LPLivePlayerActivity room = Robolectric.buildActivity(LPLivePlayerActivity.class, intent).setup().get();
        View send = waitFor(() -> room.findViewById(R.id.lp_fragment_bottom_menu_send));
        assertTrue(String.valueOf(server.received()), send != null);
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.lp_activity_live_player_cover_container) == null);
        assertTrue(wsFrame("rs.liveplatform.example", "login_req") != null);

        ((EditText) room.findViewById(R.id.lp_fragment_bottom_menu_input)).setText("老师，第二题再讲一遍");
        send.performClick();
        RecyclerView chat = room.findViewById(R.id.lp_fragment_chat_list);
        assertTrue(String.valueOf(server.received()), waitFor(() -> chat.getAdapter().getItemCount() > 0 ? chat : null) != null);
        assertTrue(wsFrame("chat.liveplatform.example", "message_send").body.contains("老师，第二题再讲一遍"));
        chat.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 720, 600);
        TextView content = chat.getChildAt(0).findViewById(R.id.lp_item_message_content_tv);
        assertEquals("老师，第二题再讲一遍", content.getText().toString());
    }

    @Test
    public void aQuickEntryWhoseJoinCodeTheServerDoesNotKnowIsReportedOnlyAsAFailure() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Boolean> results = new ArrayList<>();
        LivePlayerSDK.enterRoomQuick(app, "no-such-code", "小明同学", null, (success, error) -> results.add(success));
        Robolectric.buildActivity(LPLivePlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> results.contains(false) ? results : null);
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void chatMessagesThatComeInQuickSuccessionAreHandledInTheOrderTheyCame() throws Exception {
        List<String> handled = Collections.synchronizedList(new ArrayList<>());
        BJWebSocketBase chat = new BJWebSocketBase("chat.liveplatform.example", 290) {
            @Override
            protected void onResponse(JsonObject message) {
                if (message.has("content")) {
                    // The first one takes a while, as a handler that writes to the room's store does.
                    if ("1".equals(message.get("content").getAsString())) {
                        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(300));
                    }
                    handled.add(message.get("content").getAsString());
                }
            }
        };
        chat.connect();
        chat.sendRequest("{\"message_type\":\"login_req\",\"class_id\":\"1234\",\"user\":{\"number\":\"880001\"}}");
        for (int i = 1; i <= 3; i++) {
            chat.sendRequest("{\"message_type\":\"message_send\",\"content\":\"" + i + "\"}");
        }
        waitFor(() -> handled.size() == 3 ? handled : null);
        chat.disconnect();
        assertEquals(Arrays.asList("1", "2", "3"), handled);
    }

    private <T> T waitFor(Callable<T> what) throws Exception {
        T found = null;
        for (int i = 0; i < 800 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            found = what.call();
        }
        return found;
    }

    private StandInServer.Received wsFrame(String host, String type) {
        for (StandInServer.Received request : server.received()) {
            if ("WS".equals(request.method) && host.equals(request.host) && request.body.contains("\"" + type + "\"")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void theRoomsStoreUpdatesAKnownUserAndPagesChatHistoryBackFromTheNewest() {
        LPDBHelper db = new LPDBHelper(RuntimeEnvironment.getApplication());
        LPUserModel user = new LPUserModel();
        user.userId = "u1";
        user.status = LPConstants.LPUserState.Online;
        user.joinTime = new Date(1000L);
        db.insertOrUpdateUserBatch(Collections.singletonList(user));
        user.name = "小明同学";
        db.insertOrUpdateUserBatch(Collections.singletonList(user));
        assertEquals("小明同学", db.getOnlineUsers(10, new Date(2000L)).get(0).name);

        db.insertOrUpdateMessageUser(new LPMessageUserModel("t1"));
        List<LPMessageModel> history = new ArrayList<>();
        for (int i = 1; i <= 35; i++) {
            history.add(new LPMessageModel("m" + i, "第" + i + "条", "t1", new Date(i * 1000L)));
        }
        db.insertOrUpdateMessageBatch(history);
        List<LPMessageModel> page = db.getMessages(30, new Date(100000L));
        assertEquals(30, page.size());
        assertEquals("第6条", page.get(0).content);
        assertEquals("第35条", page.get(29).content);
    }

    @Test
    public void aRoomWithoutSignIsNotEntered() {
        enter(null);
        assertEquals(1, errors.size());
        assertEquals("sign == null", errors.get(0).getMessage());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowHubble.class)
    public void aHeartbeatWithTwoStreamsIsReportedOnceWithBoth() {
        LPSDKContext room = (LPSDKContext) Proxy.newProxyInstance(LPSDKContext.class.getClassLoader(), new Class<?>[]{LPSDKContext.class},
                (proxy, method, args) -> "getRoomInfo".equals(method.getName()) ? new LPRoomInfo()
                        : "getCurrentUser".equals(method.getName()) ? new LPUserModel() : null);
        LPVideoViewModel.StreamInfoModel up = new LPVideoViewModel.StreamInfoModel();
        LPVideoViewModel.StreamInfoModel down = new LPVideoViewModel.StreamInfoModel();
        down.upOrDownLink = 1;
        new LPHubbleManager(RuntimeEnvironment.getApplication(), room).onHeartbeat(1, Arrays.asList(up, down));
        assertEquals(1, ShadowHubble.heartbeats.size());
        assertEquals("0", ShadowHubble.heartbeats.get(0).get("link_type0"));
        assertEquals("1", ShadowHubble.heartbeats.get(0).get("link_type1"));
    }

    /** Keeps the heartbeat events (live_3) that the statistics SDK is given. */
    @Implements(HubbleStatisticsSDK.class)
    public static class ShadowHubble {
        static final List<HashMap<String, String>> heartbeats = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String tag, String eventType, String eventId, String eventTag, HashMap<String, String> map) {
            if ("live_3".equals(eventId)) {
                heartbeats.add(new HashMap<>(map));
            }
        }
    }

    @Test
    public void aShapeDrawnOnADeviceWithADecimalCommaIsSentWithADecimalPoint() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            RectShape rect = new RectShape(paint);
            rect.setSourcePoint(new Point(180, 150));
            rect.setWidth(360);
            LPShapeModel model = LPShapeConverter.getModelFromShape(rect, 720, 600, 0);
            assertEquals("0.2500", model.x);
            assertEquals("0.5000", model.width);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextOnTheBoardIsWrittenSoThatItReadsBackTheSame() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(36);
        TextShape text = new TextShape(paint);
        text.number = "n1";
        text.setSourcePoint(new Point(180, 150));
        text.setText("第3页");
        TextShape read = (TextShape) LPShapeConverter.getShapeFromModel(LPShapeConverter.getModelFromShape(text, 720, 600, 0), 720, 600);
        assertEquals("第3页", read.getText());
        assertEquals(36f, read.getPaint().getTextSize(), 0.1f);
    }

    @Test
    public void anAlbumPickAnsweredAfterTheScreenTurnedReachesItsCallback() throws Exception {
        // As the room's navigateToAlbum opens it; the screen is recreated while the album is open.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "album";
        album.activityInfo.name = "album.Pick";
        shadowOf(screen.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), album);
        List<String> results = new ArrayList<>();
        BJCommonImageCropHelper.openImageMulti(screen.get(), 9, null, new BJCommonImageCropHelper.OnHandlerResultCallback() {
            public void onHandlerSuccess(List<PhotoInfo> resultList) {
                results.add(resultList.get(0).getPhotoPath());
            }

            public void onHandlerFailure(String message) {
                results.add(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg".getBytes());
        screen.recreate();
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("jpeg", new String(Files.readAllBytes(new File(results.get(0)).toPath())));
    }

    @Test
    public void aShapeGivenToAPageBeforeItsBackgroundArrivesStaysOnIt() throws Exception {
        File background = File.createTempFile("page", ".png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", background);
        LPWhiteBoardView board = new LPWhiteBoardView(RuntimeEnvironment.getApplication());
        board.setPageAdapter(new LPWhiteBoardView.PageAdapter() {
            public int getCount() { return 1; }
            public String getBackground(int position) { return Uri.fromFile(background).toString(); }
        }, true);
        board.surfaceCreated(board.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        RectShape rect = new RectShape(new Paint());
        rect.number = "n1";
        rect.setSourcePoint(new Point(10, 10));
        board.drawShapes(0, new ArrayList<>(Collections.singletonList(rect)));
        waitFor(() -> board.getCurrentPageWidth() > 0 ? board : null);
        // The room confirms the shape with its id: the shape still on the page takes it.
        RectShape confirmed = new RectShape(new Paint());
        confirmed.number = "n1";
        confirmed.id = "s1";
        confirmed.setSourcePoint(new Point(10, 10));
        board.updateShapeId(0, confirmed);
        int width = board.getCurrentPageWidth();
        board.surfaceDestroyed(board.getHolder());
        assertEquals(80, width);
        assertEquals("s1", rect.id);
    }
}
