/*
 * Wraps an OkHttp WebSocket with tracked connection state and a limited number of automatic
 * reconnects. The Builder collects the URL, headers, timeouts and retry settings. The constructor
 * builds the client and request, and when retries are set it starts a HandlerThread whose runnable
 * calls startConnect. startConnect opens a socket unless one is connecting or connected. An inner
 * listener updates mConnectState, forwards each event to the caller's listener, and schedules a
 * retry after a failure. The socket is stored only on open, so sends return false until then.
 * After destroy the client is null and connecting does nothing.
 */
package com.hk.brivonix.live_common.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketImpl implements IWebSocket {

    /**
     * Values are milliseconds, so 10 * 1000 is ten seconds; they serve only as Builder defaults.
     */
    private static final int PING_INTERVAL = 10 * 1000;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final int WRITE_TIMEOUT = 10 * 1000;
    /**
     * 1000 is the WebSocket normal-closure status code; stopConnect() sends it with CLOSE_REASON.
     */
    private static final int CLOSE_CODE_NORMAL = 1000;
    private static final String CLOSE_REASON = "EOS";

    /**
     * mConnectState starts at 0, which matches none of these, so the first startConnect goes
     * ahead.
     */
    public static final int STATE_DISCONNECT = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_FAILURE = 5;


    /**
     * Marks int parameters meant to carry one of the STATE_ values; it is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ConnectState {
    }

    /**
     * Retries left. Trace with 2: the first failure schedules a retry (2 to 1), the second also
     * retries (1 to 0), and the third reaches the caller's onFailure with no retry (0 to -1).
     * Successful opens do not refill it.
     */
    private final AtomicInteger mReconnectCount = new AtomicInteger();
    /**
     * Toggled by setReconnectEnable; when false, a failure is forwarded at once and no retry is
     * posted.
     */
    private final AtomicBoolean mReconnectEnable = new AtomicBoolean(true);

    private long mReconnectInterval;

    /**
     * Written only through synchronized setConnectState and read by startConnect and isConnected.
     */
    private int mConnectState;

    /**
     * Null when the reconnect count was 0 or after destroy; startReconnect then returns at once.
     */
    private Handler mReconnectHandler;
    private Runnable mReconnectRunnable;

    private OkHttpClient mClient;
    private WebSocket mWebSocket;
    private Request mRequest;

    private WebSocketListener mWebSocketListener;

    public WebSocketImpl(Builder builder) {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(builder.pingInterval, TimeUnit.MILLISECONDS)
                .build();

        mRequest = new Request.Builder()
                .url(builder.url)
                .headers(builder.headers)
                .build();

        mReconnectInterval = builder.reconnectInterval;

        int reconnectCount = builder.reconnectCount;
        // The default count of 0 creates no thread, so failures are never retried.
        if (reconnectCount > 0) {
            mReconnectCount.set(reconnectCount);
            // Each instance with retries owns its own thread; it is quit in destroy.
            HandlerThread thread = new HandlerThread("Reconnect WebSocket");
            thread.start();
            mReconnectHandler = new Handler(thread.getLooper());
            // Retries call startConnect on the reconnect thread, not on the caller's thread.
            mReconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    startConnect();
                }
            };
        }
    }

    private void closeSocket(int code, String reason) {
        if (mWebSocket != null) {
            mWebSocket.close(code, reason);
        }
    }

    private void newWebSocket() {
        if (mClient == null || mRequest == null) {
            return;
        }
        // Clearing it makes sends return false until the new socket opens, instead of reaching the
        // old one.
        mWebSocket = null;
        // The state is set before the handshake starts, so a second startConnect in the meantime
        // returns early.
        setConnectState(STATE_CONNECTING);
        // The socket returned here is not kept; stopConnect closes nothing until onOpen stores it.
        mClient.newWebSocket(mRequest, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // Reaching DISCONNECT lets startConnect open again; a clean close does not trigger
                // a reconnect.
                setConnectState(STATE_DISCONNECT);
                if (mWebSocketListener != null) {
                    mWebSocketListener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                setConnectState(STATE_DISCONNECTING);
                if (mWebSocketListener != null) {
                    mWebSocketListener.onClosing(webSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                // FAILURE also lets the next startConnect through.
                setConnectState(STATE_FAILURE);
                if (mWebSocketListener != null) {
                    // The caller's onFailure is held back while retries remain and reconnecting is
                    // enabled, and fires otherwise.
                    if (mReconnectCount.get() <= 0 || !mReconnectEnable.get()) {
                        mWebSocketListener.onFailure(webSocket, t, response);
                    }
                }
                // A retry is scheduled whether or not a caller listener is set.
                startReconnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (mWebSocketListener != null) {
                    mWebSocketListener.onMessage(webSocket, text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                if (mWebSocketListener != null) {
                    mWebSocketListener.onMessage(webSocket, bytes);
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // The socket is stored before forwarding, so the caller's onOpen can send at once.
                mWebSocket = webSocket;
                setConnectState(STATE_CONNECTED);
                if (mWebSocketListener != null) {
                    mWebSocketListener.onOpen(webSocket, response);
                }
            }
        });
    }

    /**
     * It shares the instance lock with startConnect, stopConnect() and destroy.
     */
    private synchronized void setConnectState(@ConnectState int state) {
        mConnectState = state;
    }

    private void startReconnect() {
        if (mReconnectHandler == null) {
            return;
        }
        // Removing any pending retry first keeps at most one queued, even after two quick
        // failures.
        mReconnectHandler.removeCallbacks(mReconnectRunnable);
        // The old value is compared, so a count of 1 still retries and drops to 0; the decrement
        // happens even when reconnecting is disabled.
        if (mReconnectCount.getAndDecrement() > 0 && mReconnectEnable.get()) {
            mReconnectHandler.postDelayed(mReconnectRunnable, mReconnectInterval);
        }
    }

    @Override
    public synchronized void destroy() {
        if (mReconnectHandler != null) {
            // Pending retries are dropped before the looper quits, ending the thread; the null
            // makes later startReconnect calls do nothing.
            mReconnectHandler.removeCallbacksAndMessages(null);
            mReconnectHandler.getLooper().quit();
            mReconnectHandler = null;
        }
        // At zero, any failure that arrives late schedules nothing.
        mReconnectCount.set(0);
        if (mClient != null) {
            // This cancels in-flight calls, including a handshake that is still pending; with
            // mClient null, newWebSocket returns before connecting.
            mClient.dispatcher().cancelAll();
            mClient = null;
        }
        if (mWebSocket != null) {
            // cancel drops the connection at once, without a close handshake.
            mWebSocket.cancel();
            mWebSocket = null;
        }
        mWebSocketListener = null;
    }

    public boolean isConnected() {
        // This is true only from onOpen until the next closing, closed or failure callback.
        return mConnectState == STATE_CONNECTED;
    }

    @Override
    public boolean send(String text) {
        if (mWebSocket != null) {
            // Returns OkHttp's result, which is false when the socket is closing or closed or its
            // outgoing queue is full.
            return mWebSocket.send(text);
        }
        return false;
    }

    @Override
    public boolean send(ByteString bytes) {
        if (mWebSocket != null) {
            return mWebSocket.send(bytes);
        }
        return false;
    }

    public void setReconnectEnable(boolean enable) {
        mReconnectEnable.set(enable);
    }

    public void setWebSocketListener(WebSocketListener listener) {
        mWebSocketListener = listener;
    }

    @Override
    public synchronized void startConnect() {
        // DISCONNECTING, DISCONNECT, FAILURE and the initial 0 all allow a new socket.
        if (mConnectState == STATE_CONNECTING || mConnectState == STATE_CONNECTED) {
            return;
        }
        newWebSocket();
    }

    @Override
    public synchronized void stopConnect() {
        // State changes come later through the onClosing and onClosed callbacks, not here.
        closeSocket(CLOSE_CODE_NORMAL, CLOSE_REASON);
    }

    @Override
    public void stopConnect(int code, String reason) {
        closeSocket(code, reason);
    }

    public static class Builder {
        /**
         * Headers accumulate here and become the headers field only in build().
         */
        Headers.Builder headersBuilder;
        String url;
        Headers headers;
        long connectTimeout;
        long readTimeout;
        long writeTimeout;
        long pingInterval;
        long reconnectInterval;
        int reconnectCount;

        public Builder() {
            // reconnectCount and reconnectInterval stay 0 unless set, so by default there are no
            // retries; url must be set before build.
            headersBuilder = new Headers.Builder();
            connectTimeout = CONNECT_TIMEOUT;
            readTimeout = READ_TIMEOUT;
            writeTimeout = WRITE_TIMEOUT;
            pingInterval = PING_INTERVAL;
        }

        public Builder addHeader(String name, String value) {
            headersBuilder.add(name, value);
            return this;
        }

        public WebSocketImpl build() {
            // Each build makes a new instance, and one with retries gets its own thread.
            this.headers = headersBuilder.build();
            return new WebSocketImpl(this);
        }

        public Builder connectTimeout(long timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder pingInterval(long interval) {
            this.pingInterval = interval;
            return this;
        }

        public Builder readTimeout(long timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder reconnectCount(int count) {
            if (count < 0) {
                throw new IllegalArgumentException("reconnect count must be >= 0.");
            }
            this.reconnectCount = count;
            return this;
        }

        public Builder reconnectInterval(long interval) {
            // With an interval of 0, a retry is posted with no delay.
            if (interval < 0) {
                throw new IllegalArgumentException("reconnect interval must be >= 0.");
            }
            this.reconnectInterval = interval;
            return this;
        }

        public Builder url(String url) {
            // TextUtils.isEmpty is true for both null and an empty string, so both are rejected.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is null.");
            }
            this.url = url;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            this.writeTimeout = timeout;
            return this;
        }
    }
}
