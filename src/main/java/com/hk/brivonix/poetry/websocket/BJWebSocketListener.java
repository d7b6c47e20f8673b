/*
 * Callbacks that BJWebSocketClient forwards: open, text and binary messages, close steps,
 * reconnect start and outcome, and final failure. onReconnectResult(true) arrives just before the
 * retried connection's onOpen.
 */
package com.hk.brivonix.poetry.websocket;

import okhttp3.Response;

import okio.ByteString;

/**
 * Events of a BJWebSocketClient connection. Called on OkHttp's socket threads (reconnects on the
 * client's timer thread).
 */
public interface BJWebSocketListener {

    void onOpen(Response response);

    void onMessage(String text);

    void onMessage(ByteString bytes);

    void onReconnectStart();

    void onReconnectResult(boolean success);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    /**
     * message is a socket message of the client's own: {"cmd":"networkError"|"timeoutError"|
     * "connectError","msg":...}, the cmd values of PoetryConstants.CMDType.
     */
    void onFailure(Throwable t, Response response, String message);
}
