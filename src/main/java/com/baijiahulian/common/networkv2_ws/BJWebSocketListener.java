/*
 * Callbacks a BJWebSocketClient makes; the socket events come from OkHttp's callback thread, while
 * connect() and disconnect() raise onReconnect and some onStateChanged calls on the caller's
 * thread.
 */
package com.baijiahulian.common.networkv2_ws;

import okio.ByteString;

/**
 * What a BJWebSocketClient tells its user.
 */
public interface BJWebSocketListener {

    /**
     * Text frames from the current socket only.
     */
    void onMessage(BJWebSocketClient client, String text);

    /**
     * Binary frames from the current socket only.
     */
    void onMessage(BJWebSocketClient client, ByteString bytes);

    /** The connection was lost or could not be made. */
    void onFailure(BJWebSocketClient client, Throwable t);

    /** The server closed the connection. */
    void onClose(BJWebSocketClient client);

    /** connect() is called again on a client that was connected or connecting before. */
    void onReconnect(BJWebSocketClient client);

    /** A message could not be handed to the socket. */
    void onSentMessageFailure(BJWebSocketClient client, BJMessageBody body);

    /**
     * Called only when the state really changes, after the client's state has already been
     * updated.
     */
    void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state);
}
