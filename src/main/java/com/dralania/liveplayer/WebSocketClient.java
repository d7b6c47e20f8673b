package com.dralania.liveplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one NativeWebSocket per guid and passes the native sockets' events on to the listener
 * under their guid.
 */
public class WebSocketClient {
    /** Ready state of a guid that has no socket (the WebSocket CLOSED state). */
    private static final int STATE_CLOSED = 3;

    private final Map<Object, NativeWebSocket> sockets = new HashMap<Object, NativeWebSocket>();
    private WebSocketListener listener;

    public void setWebSocketListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public synchronized void connect(Object guid, String url) {
        close(guid);
        NativeWebSocket socket = new NativeWebSocket(this);
        socket.setGuid(guid);
        socket.nativeNew();
        sockets.put(guid, socket);
        socket.connect(url);
    }

    public synchronized void send(Object guid, String message) {
        NativeWebSocket socket = sockets.get(guid);
        if (socket != null) {
            socket.send(message.getBytes());
        }
    }

    public synchronized int getReadyState(Object guid) {
        NativeWebSocket socket = sockets.get(guid);
        return socket == null ? STATE_CLOSED : socket.getReadyState();
    }

    public synchronized void close(Object guid) {
        NativeWebSocket socket = sockets.remove(guid);
        if (socket != null) {
            socket.close();
            socket.nativeRelease();
        }
    }

    /** Closes every socket. */
    public synchronized void release() {
        for (Object guid : new java.util.ArrayList<Object>(sockets.keySet())) {
            close(guid);
        }
    }

    void onOpen(NativeWebSocket socket) {
        WebSocketListener l = listener;
        if (l != null) l.onOpen(socket.getGuid());
    }

    void onMessage(NativeWebSocket socket, String message) {
        WebSocketListener l = listener;
        if (l != null) l.onMessage(socket.getGuid(), message);
    }

    void onClose(NativeWebSocket socket) {
        WebSocketListener l = listener;
        if (l != null) l.onClose(socket.getGuid());
    }

    void onError(NativeWebSocket socket, String message) {
        WebSocketListener l = listener;
        if (l != null) l.onError(socket.getGuid(), message);
    }
}
