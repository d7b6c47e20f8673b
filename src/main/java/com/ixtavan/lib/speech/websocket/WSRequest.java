/*
 * Lets the client queue any message and send it later.
 */
package com.ixtavan.lib.speech.websocket;

import okhttp3.WebSocket;

public interface WSRequest {

    void send(WebSocket webSocket);

}
