/*
 * Gives NativeWebSocket a working transport under Robolectric. connect opens an OkHttp WebSocket,
 * and that socket's listener drives both readyState and the real object's onOpen, onMessage,
 * onClose and onError. send and close go to the same OkHttp socket, so connect has to come first.
 * Text crosses as UTF-8: bytes on the Java side, strings on OkHttp's.
 */
package com.baijiahulian.liveplayer;

import com.dralania.liveplayer.NativeWebSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The older live room's WebSocket (com.dralania.liveplayer.NativeWebSocket) is a native library (nativewebsocket),
 * which has no .so under Robolectric. This shadow does its native part with OkHttp: it opens "ws://" + the
 * host:port the room gives, and hands open, each text message, close and failure back to the socket's Java side.
 */
@Implements(NativeWebSocket.class)
public class ShadowNativeWebSocket {

    /**
     * One client serves every shadowed socket; each connect opens a new WebSocket on it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @RealObject
    private NativeWebSocket real;
    private WebSocket socket;
    /**
     * OkHttp's listener thread writes this and getReadyState reads it from the caller's thread,
     * hence volatile. It starts at 3, the value onClosed and onFailure also set, so an unconnected
     * socket and an ended one read alike; connect sets 0 and onOpen sets 1.
     */
    private volatile int readyState = 3;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void connect(String url) {
        readyState = 0;
        socket = CLIENT.newWebSocket(new Request.Builder().url(url.contains("://") ? url : "ws://" + url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                readyState = 1;
                real.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                real.onMessage(text.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                readyState = 3;
                real.onClose();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                readyState = 3;
                // The failure reaches the Java side as the throwable's toString, which is its
                // class name and message.
                real.onError(String.valueOf(t));
            }
        });
    }

    @Implementation
    protected void send(byte[] message) {
        socket.send(new String(message, StandardCharsets.UTF_8));
    }

    @Implementation
    protected int getReadyState() {
        return readyState;
    }

    @Implementation
    protected void close() {
        if (socket != null) {
            // Sends the normal close code 1000; readyState changes only when OkHttp later reports
            // onClosed or onFailure.
            socket.close(1000, null);
        }
    }
}
