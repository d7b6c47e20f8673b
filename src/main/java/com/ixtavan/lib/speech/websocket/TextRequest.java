/*
 * Wraps a string that is sent as one text frame; unlike the binary request, both send and toString
 * put the full text in the logs.
 */
package com.ixtavan.lib.speech.websocket;

import com.ixtavan.lib.utils.XLog;

import okhttp3.WebSocket;

public class TextRequest implements WSRequest {
    private String text;

    public TextRequest(String text) {
        this.text = text;
    }

    @Override
    public void send(WebSocket mWebSocket) {
        mWebSocket.send(text);
        XLog.d("send: "+text);

    }

    @Override
    public String toString() {
        return "TextRequest{" +
                "text='" + text + '\'' +
                '}';
    }
}
