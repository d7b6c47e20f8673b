/*
 * Wraps an OkHttp WebSocket behind BJWebSocketListener. A Builder collects the URL, headers,
 * reconnect flag and client, and startConnect opens the socket and forwards every OkHttp callback.
 * Failures go through failed: a connection that has opened once is retried on a daemon Timer after
 * a delay, with reconnectCount tracking attempts. Otherwise fail turns the Throwable into a JSON
 * message. stopConnect sets stopped, cancels any pending retry and closes the socket, and failures
 * reported after that are ignored.
 */
package com.hk.brivonix.poetry.websocket;

import com.google.gson.JsonObject;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The poetry game's WebSocket: one OkHttp 3 connection to wsUrl with the builder's headers. A
 * connection that drops after it was open is tried again (when needReconnect) up to
 * MAX_RECONNECT times; a first connection that fails, or the last failed try, ends in
 * onFailure with a message in the socket's own format.
 */
public class BJWebSocketClient {

    /**
     * Counts retries after a drop. An open resets the count to zero, so each later drop again gets
     * three tries.
     */
    private static final int MAX_RECONNECT = 3;
    private static final long RECONNECT_DELAY_MS = 2000;
    /**
     * The WebSocket status code for a normal closure.
     */
    private static final int NORMAL_CLOSE = 1000;

    private final String wsUrl;
    private final Map<String, String> headers;
    private final boolean needReconnect;
    private final OkHttpClient okHttpClient;
    private BJWebSocketListener bjWebSocketListener;
    private WebSocket webSocket;
    /**
     * Set by any successful open. While it is false, failures are never retried, so a connection
     * that has never opened fails at once.
     */
    private boolean wasOpen;
    /**
     * Cleared by startConnect and set by stopConnect. Both the failure callback and the pending
     * retry task check it.
     */
    private boolean stopped;
    private int reconnectCount;
    private Timer timer;

    private BJWebSocketClient(Builder builder) {
        wsUrl = builder.wsUrl;
        headers = builder.headers;
        needReconnect = builder.needReconnect;
        // When the builder's client() was never called, a fresh Builder's client() supplies the
        // same default pinging client.
        okHttpClient = builder.client != null ? builder.client : new Builder().client().client;
    }

    public void setBjWebSocketListener(BJWebSocketListener bjWebSocketListener) {
        this.bjWebSocketListener = bjWebSocketListener;
    }

    /**
     * Synchronized because it runs both from the caller and from the reconnect timer thread.
     */
    public synchronized void startConnect() {
        stopped = false;
        Request.Builder request = new Request.Builder();
        try {
            request.url(wsUrl);
        } catch (RuntimeException e) {
            // An unusable URL throws here. It goes straight to fail with no response, skipping the
            // reconnect logic.
            fail(e, null);
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers whose value is null are left out of the request.
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        webSocket = okHttpClient.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // A count above zero means this open is the result of a retry, so its success is
                // reported before onOpen.
                boolean reconnected = reconnectCount > 0;
                wasOpen = true;
                reconnectCount = 0;
                if (bjWebSocketListener == null) return;
                if (reconnected) bjWebSocketListener.onReconnectResult(true);
                bjWebSocketListener.onOpen(response);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (bjWebSocketListener != null) bjWebSocketListener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if (bjWebSocketListener != null) bjWebSocketListener.onMessage(bytes);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the server's close frame with the same code and reason so the closing
                // handshake can finish.
                socket.close(code, reason);
                if (bjWebSocketListener != null) bjWebSocketListener.onClosing(code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (bjWebSocketListener != null) bjWebSocketListener.onClosed(code, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // Failures that arrive after stopConnect, such as those caused by its own close,
                // are dropped.
                if (!stopped) failed(t, response);
            }
        });
    }

    public synchronized void stopConnect() {
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (webSocket != null) {
            webSocket.close(NORMAL_CLOSE, "client close");
        }
    }

    /**
     * False when the socket is not open or its queue is full.
     */
    public boolean sendMessage(String text) {
        // Reads the field once so that the null check and the send use the same socket, even if a
        // reconnect replaces it meanwhile.
        WebSocket socket = webSocket;
        return socket != null && socket.send(text);
    }

    private synchronized void failed(Throwable t, Response response) {
        // Trace with needReconnect on and a drop after opening: the count goes 0→1 and
        // onReconnectStart fires, then a retry follows 2 s later. Failed retries raise the count
        // to 2 and then 3. The next failure, at 3, reports onReconnectResult(false) and then
        // onFailure.
        if (needReconnect && wasOpen && reconnectCount < MAX_RECONNECT) {
            if (reconnectCount == 0 && bjWebSocketListener != null) bjWebSocketListener.onReconnectStart();
            reconnectCount++;
            // Created lazily, reused for later retries, and cancelled and nulled by stopConnect.
            // It is a daemon thread so it cannot keep the process alive.
            if (timer == null) timer = new Timer("poetry-ws-reconnect", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Re-checks stopped because stopConnect may have run between scheduling and
                    // firing.
                    if (!stopped) startConnect();
                }
            }, RECONNECT_DELAY_MS);
            return;
        }
        if (reconnectCount > 0 && bjWebSocketListener != null) bjWebSocketListener.onReconnectResult(false);
        fail(t, response);
    }

    /**
     * Maps the Throwable to a cmd and msg. A timeout gives timeoutError; an unknown host or no
     * route gives networkError; anything else gives connectError. In the last case the exception's
     * own message is appended unless it is a ConnectException or its message is null.
     */
    private void fail(Throwable t, Response response) {
        if (bjWebSocketListener == null) return;
        JsonObject message = new JsonObject();
        if (t instanceof SocketTimeoutException) {
            message.addProperty("cmd", "timeoutError");
            message.addProperty("msg", "连接超时，请稍后再试");
        } else if (t instanceof UnknownHostException || t instanceof NoRouteToHostException) {
            message.addProperty("cmd", "networkError");
            message.addProperty("msg", "网络不给力，请检查网络设置");
        } else {
            message.addProperty("cmd", "connectError");
            message.addProperty("msg", t instanceof ConnectException || t.getMessage() == null
                    ? "连接失败，请稍后再试" : "连接失败：" + t.getMessage());
        }
        bjWebSocketListener.onFailure(t, response, message.toString());
    }

    public static class Builder {
        private String wsUrl;
        /**
         * Keeps insertion order. Calling header twice with the same name keeps the later value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean needReconnect;
        private OkHttpClient client;

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        /**
         * A client of its own for the socket, with a ping that keeps the game connection alive.
         */
        public Builder client() {
            // A read timeout of 0 disables it, so a quiet socket is not dropped. The 30 s ping
            // keeps the link checked instead.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .pingInterval(30, TimeUnit.SECONDS)
                    .build();
            return this;
        }

        public BJWebSocketClient build() {
            return new BJWebSocketClient(this);
        }
    }
}
