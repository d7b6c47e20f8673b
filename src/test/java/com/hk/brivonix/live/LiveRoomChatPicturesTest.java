/*
 * Drives the live room under Robolectric through the picture paths of its chat and checks what the
 * StandInServer rule received. Each test first calls enterRoom, which resets ARouter, saves a
 * user, and follows the started intents from a bare lesson activity through EnterLiveRoomActivity
 * into LiveRoomActivity. It then waits until the class has started and the chat login has a
 * message list. The tests either click through the whisper conversation or push a message over a
 * second WebSocket. They read uploads, HTTP requests and socket frames back from server.received()
 * and server.posts(). waitForPicture and shown poll the rows for a visible image view whose
 * drawable has become a BitmapDrawable.
 */
package com.hk.brivonix.live;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.nextStartedActivity;
import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.baijiahulian.live.ui.keyboardinput.KeyboardInputDotDialogFragment;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** Pictures in the room's chat: a photo and an emoji sent to the teacher in private chat, and a teacher's picture shown in the chat list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLivePlayer.class, ShadowLivePlayer.ShadowRTCPlayer.class})
public class LiveRoomChatPicturesTest {

    // The path is relative to the working directory, so the picker result resolves it with
    // getAbsoluteFile before building the file Uri.
    private static final File PICTURE = new File("stubs/server/data/doc/chat/t20001-1.png");

    // JUnit builds a new test instance for every test method, so each test gets its own server,
    // and received() and posts() hold only that test's traffic.
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The conversation with the teacher shows the teacher's emoji (its history, web/chat/getRecord); a photo picked
     * there is uploaded (doc/upload), goes to the chat server as an image whisper to the teacher and shows in the conversation.
     */
    @Test
    public void photoPickedInPrivateChatIsUploadedAndSentToTheTeacher() throws Exception {
        // Registers a gallery that resolves the picker intent; its action, MIME type and category
        // have to equal the intent the room starts, or the package manager finds no match for it.
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(album, gallery);
        // Chosen before enterRoom so that the room's very first requests are already answered from
        // this set.
        server.answer("pictures");
        LiveRoomActivity room = enterRoom();
        // The teacher's row appears only after the whisper list has loaded, so the test waits for
        // the name. The clickable row is the name text's parent.
        room.findViewById(R.id.activity_live_room_whisper_tab).performClick();
        waitFor(300, () -> findText(room.getWindow().getDecorView(), "王老师") != null);
        ((View) findText(room.getWindow().getDecorView(), "王老师").getParent()).performClick();
        ViewGroup conversation = room.findViewById(R.id.fragment_whisper_chat_recycle_main);
        // The teacher's emoji from the history must be loaded before the photo is sent, which
        // keeps the emoji row apart from the photo row checked later.
        waitForPicture(conversation, R.id.item_whisper_message_emoji, R.id.item_whisper_message_emoji_showtime);
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("/doc/emoji/good.png")));

        // The picture button starts the picker for a result; receiveResult then hands the file Uri
        // back with RESULT_OK, as a gallery would.
        room.findViewById(R.id.fragment_whisper_chat_control_iv_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(room).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE.getAbsoluteFile())));
        // The upload and frame checks below run only after the whisper frame has reached the chat
        // host.
        waitFor(300, () -> frames().contains("message_whisper_send"));

        // String.valueOf turns a missing upload into the failure message "null" instead of
        // throwing inside the message argument.
        StandInServer.Received upload = server.posts().stream().filter(r -> r.path.endsWith("/doc/upload")).findFirst().orElse(null);
        assertTrue(String.valueOf(upload), upload != null && upload.body.contains("name=\"Filedata\"") && upload.body.contains("room-token-20261214001"));
        // frames() is rebuilt for every check. The url carries the user's number u10001, not the
        // local file's name, so it is the address returned for the upload rather than the picked
        // file.
        assertTrue(frames(), frames().contains("\"content\":\"[图片]\"") && frames().contains("\"to\":{") && frames().contains("\"number\":\"t9001\"")
                && frames().contains("\"type\":\"image\"") && frames().contains("\"url\":\"https://api.liveplatform.example/doc/chat/u10001-1.jpg\""));
        // The sent photo appears as an image row next to the teacher's emoji row.
        waitForPicture(conversation, R.id.item_whisper_message_image, R.id.item_whisper_message_image_showtime);
        // Only a message of the user's own carries this prefix text, with its two trailing spaces.
        assertTrue(findText(conversation, "我说:  ") != null);
    }

    /**
     * The conversation's emoji button opens the message input with the room's expressions (enterinfo's custom_expression);
     * the one picked goes to the chat server as an emoji whisper to the teacher and shows in the conversation.
     */
    @Test
    public void emojiPickedInPrivateChatIsSentToTheTeacher() throws Exception {
        LiveRoomActivity room = enterRoom();
        room.findViewById(R.id.activity_live_room_whisper_tab).performClick();
        waitFor(300, () -> findText(room.getWindow().getDecorView(), "王老师") != null);
        ((View) findText(room.getWindow().getDecorView(), "王老师").getParent()).performClick();
        ViewGroup conversation = room.findViewById(R.id.fragment_whisper_chat_recycle_main);
        // Waits for the teacher's history text so the conversation is bound before the input panel
        // opens.
        waitFor(300, () -> texts(conversation).toString().contains("课后有问题可以问我"));

        room.findViewById(R.id.fragment_whisper_chat_control_iv).performClick();
        // Running the main looper commits the dialog's fragment transaction; until it runs,
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardInputDotDialogFragment input = (KeyboardInputDotDialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(KeyboardInputDotDialogFragment.class.getSimpleName());
        GridView panel = findView(input.getDialog().getWindow().getDecorView(), GridView.class);
        // Two children means both expressions have been laid out. Position 0 is the first one,
        // which the frame checks expect to be flower.
        waitFor(300, () -> panel.getChildCount() == 2);
        panel.performItemClick(panel.getChildAt(0), 0, 0);
        waitFor(300, () -> frames().contains("message_whisper_send"));

        assertTrue(frames(), frames().contains("\"content\":\"[flower]\"") && frames().contains("\"number\":\"t9001\"")
                && frames().contains("\"type\":\"emoji\"") && frames().contains("\"url\":\"https://api.liveplatform.example/doc/emoji/flower.png\""));
        waitForPicture(conversation, R.id.item_whisper_message_emoji, R.id.item_whisper_message_emoji_showtime);
    }

    /** A picture the teacher sends to the class's chat server shows in the room's chat list as the loaded picture. */
    @Test
    public void teachersPictureShowsInTheChatList() throws Exception {
        // The teacher's message is sent only after the room's own chat login frame has gone out.
        LiveRoomActivity room = enterRoom();
        waitFor(300, () -> frames().contains("login_req"));
        // The listener is empty because the test reads nothing back on the teacher's socket.
        WebSocket teacher = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://chat.liveplatform.example").build(), new WebSocketListener() { });
        teacher.send("{\"message_type\":\"login_req\",\"class_id\":\"20261214001\"}");
        // The url names the picture file under the teacher's number t20001, and the width and
        // height are sent with it.
        teacher.send("{\"message_type\":\"message_send\",\"content\":\"[图片]\",\"from\":{\"id\":\"50000\",\"number\":\"t20001\",\"name\":\"王老师\",\"type\":1},"
                + "\"data\":{\"type\":\"image\",\"url\":\"https://api.liveplatform.example/doc/chat/t20001-1.png\",\"width\":80,\"height\":40}}");
        ViewGroup list = room.findViewById(R.id.fragment_chat_recycler);
        // Waits for the first row's image to be loaded as a bitmap, not just for the row to exist.
        waitFor(300, () -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.item_chat_image)).getDrawable() instanceof BitmapDrawable);
        // Code 1000 is the normal WebSocket closure.
        teacher.close(1000, null);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.item_chat_image_name)).getText().toString().contains("王老师"));
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.item_chat_image)).getDrawable() instanceof BitmapDrawable);
        // The list fetched the picture with a resize instruction in the query rather than fetching
        // the plain file.
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("/doc/chat/t20001-1.png") && r.query.contains("x-oss-process=image/resize")));
    }

    /** Waits until the conversation shows a message's emoji or picture (the view of one of the ids) loaded. */
    private static void waitForPicture(ViewGroup conversation, int... ids) throws InterruptedException {
        // False while no row shows one of the views yet or its drawable is not yet a
        // BitmapDrawable; shown rescans the rows on each call.
        waitFor(300, () -> shown(conversation, ids) != null && shown(conversation, ids).getDrawable() instanceof BitmapDrawable);
    }

    /** The shown emoji or picture (the view of one of the ids) of a message in the conversation. */
    private static ImageView shown(ViewGroup conversation, int... ids) {
        // Rows are scanned in order and the first visible match wins. A view that exists but is
        // not VISIBLE is skipped, so a row that hides an id does not count.
        for (int i = 0; i < conversation.getChildCount(); i++) {
            for (int id : ids) {
                ImageView view = conversation.getChildAt(i).findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    return view;
                }
            }
        }
        // Null when no row shows any of the ids; waitForPicture treats that as not ready.
        return null;
    }

    // Joins, with newlines, the bodies of every WS record to the chat host. When there are none
    // the result is an empty string, so every contains check fails.
    private String frames() {
        return server.received().stream().filter(r -> "WS".equals(r.method) && r.host.equals("chat.liveplatform.example"))
                .map(r -> r.body).collect(java.util.stream.Collectors.joining("\n"));
    }

    // Shared entry path for every test.
    private LiveRoomActivity enterRoom() throws Exception {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        // Destroying the instance before init makes ARouter bind to this test's application
        // instead of an earlier one.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        // The saved user supplies the user number u10001 that later shows up in upload addresses.
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        // The bare FragmentActivity stands for the lesson screen. StudyButtonUtil.enterRoom starts
        // the next activity from it, and nextStartedActivity takes that intent.
        FragmentActivity lesson = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyButtonUtil.enterRoom(lesson, 1, 0, "3001");
        EnterLiveRoomActivity launcher = Robolectric.buildActivity(EnterLiveRoomActivity.class, nextStartedActivity(lesson)).setup().get();
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, nextStartedActivity(launcher)).setup().get();
        // The room's text shows once its layout is up. The second wait needs both the class to be
        // started and the chat login to hold a message list, which the tests rely on.
        waitFor(300, () -> findText(room.getWindow().getDecorView(), "听懂了") != null);
        waitFor(300, () -> room.getLiveRoom().isClassStarted() && EnterLiveRoomActivityTest.chatLogin(room).messageList != null);
        return room;
    }
}
