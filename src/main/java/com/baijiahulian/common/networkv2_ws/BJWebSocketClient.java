/*
 * Keeps at most one OkHttp WebSocket open and reports its life to a BJWebSocketListener. connect()
 * drops any earlier socket and opens a new one. sendMessage() always queues the text, and the
 * queue is drained only while the state is Connected or when onOpen arrives. Every socket callback
 * first checks that its socket is still mWebSocket, so late events from a replaced or closed
 * socket are ignored. All state changes go through setState, which notifies the listener only when
 * the state really changes.
 */
package com.baijiahulian.common.networkv2_ws;

import com.baijiahulian.common.networkv2.BJNetworkClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A WebSocket connection on a BJNetworkClient's OkHttp client. Messages sent while it is not
 * connected wait in the request queue and go out, in order, once it connects.
 */
public class BJWebSocketClient {

    public enum State {
        Offline, Connecting, Connected
    }

    /**
     * Every connect() opens its socket through this client, so all sockets share its settings.
     */
    private final OkHttpClient mClient;
    /**
     * A concurrent queue because sendMessage adds from the caller's thread without a lock while
     * flush polls it, possibly from OkHttp's socket thread in onOpen. Messages stay queued across
     * disconnects until a socket opens.
     */
    private final ConcurrentLinkedQueue<BJMessageBody> mRequestQueue = new ConcurrentLinkedQueue<>();
    private Map<String, String> mCustomHeaders = new HashMap<>();
    private BJWebSocketListener mListener;
    private String mAddress;
    /** The name of the server side this client talks to (room, chat), for its user's logs. */
    private String mClientName;
    private WebSocket mWebSocket;
    private State mState = State.Offline;
    /**
     * Set by the first connect(); every later connect(), even one after disconnect(), calls
     * onReconnect before opening the new socket.
     */
    private boolean mUsed;

    public BJWebSocketClient(String address, BJNetworkClient client) {
        mAddress = address;
        mClient = client.getOkHttpClient();
    }

    public void setListener(BJWebSocketListener listener) {
        mListener = listener;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCustomHeaders(Map<String, String> headers) {
        mCustomHeaders = headers == null ? new HashMap<>() : headers;
    }

    public void setClientName(String name) {
        mClientName = name;
    }

    public State getState() {
        return mState;
    }

    public ConcurrentLinkedQueue<BJMessageBody> getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Steps run in a fixed order. The listener hears onReconnect first. The old socket is then
     * closed and nulled, so its remaining callbacks fail isCurrent. The custom headers are copied
     * onto the request, the state becomes Connecting, and only then is the new socket created.
     */
    public synchronized void connect() {
        if (mUsed && mListener != null) {
            mListener.onReconnect(this);
        }
        mUsed = true;
        closeSocket();
        Request.Builder request = new Request.Builder().url(mAddress);
        for (Map.Entry<String, String> header : mCustomHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Unlike onOpen, this reports Connecting synchronously on the caller's thread.
        setState(State.Connecting);
        mWebSocket = mClient.newWebSocket(request.build(), new SocketListener());
    }

    /**
     * mWebSocket is nulled before the server's close arrives, so the listener gets
     * onStateChanged(Offline) from here and never onClose for this socket. Queued messages are
     * kept for the next connect.
     */
    public synchronized void disconnect() {
        closeSocket();
        setState(State.Offline);
    }

    /**
     * The message is queued even when connected, so the send order always follows the call order.
     * For example, two messages sent while Connecting both wait and go out in that order when
     * onOpen flushes.
     */
    public void sendMessage(String text) {
        BJMessageBody body = new BJMessageBody(text);
        mRequestQueue.add(body);
        if (mState == State.Connected) {
            flush();
        }
    }

    private void closeSocket() {
        if (mWebSocket != null) {
            // 1000 is the normal-closure status code of the WebSocket protocol.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    /**
     * Drains the queue until it is empty or the socket is gone. OkHttp's send returns false when
     * the socket can no longer take the message. That message is reported through
     * onSentMessageFailure and is not put back in the queue.
     */
    private synchronized void flush() {
        BJMessageBody body;
        while (mWebSocket != null && (body = mRequestQueue.poll()) != null) {
            if (!mWebSocket.send(body.getContent()) && mListener != null) {
                mListener.onSentMessageFailure(this, body);
            }
        }
    }

    /**
     * Same-state calls are swallowed, so a repeated Offline from disconnect followed by onFailure
     * produces one callback.
     */
    private void setState(State state) {
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                mListener.onStateChanged(this, state);
            }
        }
    }

    private class SocketListener extends WebSocketListener {

        /**
         * Identity comparison with the field: after connect() or disconnect() replaces or nulls
         * mWebSocket, every event of the old socket is dropped.
         */
        private boolean isCurrent(WebSocket webSocket) {
            return webSocket == mWebSocket;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // After setState, sendMessage calls also flush directly; flush is synchronized, so
            // they do not interleave with this drain.
            if (!isCurrent(webSocket)) return;
            setState(State.Connected);
            flush();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (isCurrent(webSocket) && mListener != null) {
                mListener.onMessage(BJWebSocketClient.this, text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (isCurrent(webSocket) && mListener != null) {
                mListener.onMessage(BJWebSocketClient.this, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the peer's close frame with the same code, so OkHttp finishes the close
            // handshake and onClosed follows.
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Only a socket that is still current clears the field and reports onClose, so a close
            // started by connect() or disconnect() stays silent.
            if (!isCurrent(webSocket)) return;
            mWebSocket = null;
            setState(State.Offline);
            if (mListener != null) {
                mListener.onClose(BJWebSocketClient.this);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Failures of replaced sockets are ignored; for the current one the state drops to
            // Offline before onFailure is called, and nothing reconnects here.
            if (!isCurrent(webSocket)) return;
            mWebSocket = null;
            setState(State.Offline);
            if (mListener != null) {
                mListener.onFailure(BJWebSocketClient.this, t);
            }
        }
    }
}
