package com.zenberix.livecore.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.chatresponse.LPResChatLoginModel;
import com.zenberix.livecore.utils.LPChatMessageParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The room's chat server over its WebSocket: a login sent before the socket is open goes out once
 * it opens, and each answer reaches the stream of its message_type as the model it names, a chat
 * message parsed into an emoji by the room's expressions; a stream answers each of its subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class LPChatServerTest {

    private final MockWebServer chatHost = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        chatHost.shutdown();
    }

    @Test
    public void queuedLoginIsSentAndAnswersReachTheirStreams() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream("stubs/server/stand-in.p12"), "stand-in".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        chatHost.useHttps(tls.getSocketFactory(), false);
        chatHost.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                sent.add(text);
                if (text.contains("\"login_req\"")) {
                    socket.send("{\"message_type\":\"login_res\",\"code\":0}");
                    socket.send("{\"message_type\":\"message_receive\",\"content\":\"微笑\",\"from\":{\"id\":\"7\",\"name\":\"T\"}}");
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }
        }));
        chatHost.start(InetAddress.getByName("api.example"), 0);

        LPChatServer chat = new LPChatServer(RuntimeEnvironment.getApplication(), "api.example", chatHost.getPort(), new ArrayList<>());
        List<LPResChatLoginModel> logins = new ArrayList<>();
        List<LPMessageModel> messages = new ArrayList<>();
        chat.getObservableOfLogin().subscribe(logins::add);
        chat.getObservableOfReceiveMessage().subscribe(messages::add);
        LPUserModel user = new LPUserModel();
        user.userId = "42";
        user.name = "student";
        user.type = LPConstants.LPUserType.Student;

        chat.login("1001", user, "token-1");
        chat.connect();
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(sent.get(0).contains("\"login_req\"") && sent.get(0).contains("1001"));
        assertEquals(1, logins.size());
        assertEquals(0, logins.get(0).code);
        LPExpressionModel smile = new LPExpressionModel();
        smile.key = "smile";
        smile.name = "微笑";
        smile.url = "https://img.example/smile.png";
        LPMessageModel message = messages.get(0);
        message.parse(new LPChatMessageParser(Collections.singletonList(smile)));
        assertEquals(LPConstants.MessageType.EmojiWithName, message.getMessageType());
        assertEquals("https://img.example/smile.png", message.getUrl());
        chat.release();
    }

    /** Two subscribers of one stream: the one left after the other disposes still gets the answers. */
    @Test
    public void aStreamKeepsAnsweringItsOtherSubscriberAfterOneDisposes() {
        LPChatServer chat = new LPChatServer(RuntimeEnvironment.getApplication(), "api.example", 0, new ArrayList<>());
        List<LPResChatLoginModel> kept = new ArrayList<>();
        Disposable first = chat.getObservableOfLogin().subscribe(login -> { });
        chat.getObservableOfLogin().subscribe(kept::add);
        first.dispose();

        chat.onMessage(null, "{\"message_type\":\"login_res\",\"code\":0}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, kept.size());
    }
}
