/*
 * Keeps one WebSocket to the speech service, queuing requests until it opens and reconnecting
 * after failures. Each connect() records its socket as the current attempt, and the internal
 * listener ignores callbacks from any other socket. On open, the internal listener promotes that
 * socket, flushes the queue and notifies the caller's listener. On failure it waits a second and
 * reconnects until the stop-retry time has passed, then forwards the failure. Socket and queue
 * state change under the client's monitor.
 */
package com.ixtavan.lib.speech.websocket;

import com.ixtavan.lib.utils.XLog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient {

    private static final String TEST = "ws://test-speech-ws.example/speech-ws/ws";
    private static final String ONLINE = "wss://speech-ws.example/speech-ws/ws";
    private static final String CLOSE_MESSAGE = "client close connect";
    private static final int CLOSE_CODE = 4000;
    /**
     * Read only in the constructor, so setTestEnv affects clients created afterwards, not existing
     * ones.
     */
    private static String DOMAIN = ONLINE;
    /**
     * Holds requests sent while no socket is open; it is unbounded, kept across close(), and
     * flushed in insertion order by onOpen.
     */
    private final Queue<WSRequest> mPendingRequest = new LinkedList<>();
    private WebSocketListener webSocketListener;
    private WebSocket mWebSocket;
    /**
     * Socket of the latest attempt; it stays set after opening, so a later failure of the open
     * socket also passes the identity checks and triggers a reconnect.
     */
    private WebSocket mConnectingSocket;
    private String websocketUrl;
    /**
     * Makes repeated connect() calls start only one attempt; onOpen, onFailure and close() clear
     * it.
     */
    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    private long timeout = 3 * 1000;
    /**
     * Absolute wall-clock time in milliseconds; the default means failures are retried
     * indefinitely and never reported.
     */
    private long stopRetryTime = Long.MAX_VALUE;

    public WebSocketClient(String appId, WebSocketListener webSocketListener) {
        this.webSocketListener = webSocketListener;
        websocketUrl = DOMAIN + "?app_id=" + appId;
    }

    public static void setTestEnv(boolean isTestEnv) {
        DOMAIN = isTestEnv ? TEST : ONLINE;
    }

    private synchronized void setWebSocket(WebSocket webSocket) {
        mWebSocket = webSocket;
    }

    /**
     * Detaching the listener means the caller gets no onClosed for this close; if no socket is
     * open, a pending attempt or retry is cancelled and the listener stays attached.
     */
    public final synchronized void close() {
        XLog.d("close " + mWebSocket);
        isConnecting.set(false);
        if (mConnectingSocket != null && mConnectingSocket != mWebSocket) {
            mConnectingSocket.cancel();
        }
        // Clearing it makes callbacks still arriving from the old attempt fail the identity
        // checks, which also stops a retry that is sleeping in onFailure.
        mConnectingSocket = null;
        if (mWebSocket != null) {
            try {
                mWebSocket.close(CLOSE_CODE, CLOSE_MESSAGE);
                webSocketListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void connect() {
        XLog.d("start connect, isConnecting = " + isConnecting.get());
        if (isConnecting.get()) {
            return;
        }
        isConnecting.set(true);
        // A new client per attempt picks up the current timeout; pings every 10 s keep the
        // connection checked.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .pingInterval(10, TimeUnit.SECONDS).build();
        mConnectingSocket = client.newWebSocket(new Request.Builder().url(websocketUrl).build(), new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                XLog.d("onClosed() called with: code = [" + code + "], reason = [" + reason + "]");
                // There is no identity check here, so any closed socket clears the open one and
                // later send() calls queue again.
                setWebSocket(null);
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                XLog.d("onClosing() called with:" + "code = [" + code + "], reason = [" + reason + "]");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                XLog.d("onFailure() called with: t = [" + t + "], response = [" + response + "]");
                synchronized (WebSocketClient.this) {
                    // A socket from an attempt that close() cancelled or a newer one replaced is ignored.
                    if (webSocket != mConnectingSocket) {
                        return;
                    }
                    setWebSocket(null);
                    isConnecting.set(false);
                }
                // keep retrying until the stop time is reached
                if (System.currentTimeMillis() < stopRetryTime) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (WebSocketClient.this) {
                        // Rechecked after the sleep because close() or another attempt may have
                        // replaced the socket meanwhile; connect() re-enters the monitor already
                        // held.
                        if (webSocket != mConnectingSocket) {
                            return;
                        }
                        connect();
                    }
                } else {
                    WebSocketListener listener = webSocketListener;
                    if (listener != null) {
                        listener.onFailure(webSocket, t, response);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                XLog.d("onMessage() text = [" + text + "]");
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onMessage(webSocket, text);
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                XLog.d("onOpen: " + response);
                synchronized (WebSocketClient.this) {
                    if (webSocket != mConnectingSocket) {
                        return;
                    }
                    setWebSocket(webSocket);
                    // Flushing under the monitor keeps queued requests ahead of any concurrent
                    // send() and ahead of the caller's onOpen.
                    for (WSRequest request : mPendingRequest) {
                        request.send(webSocket);
                    }
                    mPendingRequest.clear();
                    isConnecting.set(false);
                    WebSocketListener listener = webSocketListener;
                    if (listener != null) {
                        listener.onOpen(webSocket, response);
                    }
                }
            }
        });
    }

    /**
     * Sends at once when a socket is open; otherwise queues for onOpen, even if no connect() is in
     * progress.
     */
    public final synchronized void send(WSRequest wsRequest) {
        if (mWebSocket != null) {
            wsRequest.send(mWebSocket);
            XLog.v("send: message == " + wsRequest);
        } else {
            mPendingRequest.add(wsRequest);
            XLog.v("send after connect: " + wsRequest);
        }
    }

    public void setStopRetryTime(long stopRetryTime) {
        this.stopRetryTime = stopRetryTime;
    }

    /**
     * Applies from the next connect(); e.g. 1.5 gives 1500 ms, and any part below a millisecond is
     * truncated.
     */
    public void setTimeoutInSecond(double second) {
        this.timeout = (long) (second * 1000);
    }
}
