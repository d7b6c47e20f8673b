/*
 * Wraps a byte array so it can be queued and later sent whole as one binary WebSocket frame.
 */
package com.ixtavan.lib.speech.websocket;

import com.ixtavan.lib.utils.XLog;

import okhttp3.WebSocket;

import okio.ByteString;

public class BinaryRequest implements WSRequest {
    private byte[] data;

    public BinaryRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public void send(WebSocket mWebSocket) {
        mWebSocket.send(ByteString.of(data, 0, data.length));
        // Only the length is logged, not the audio bytes.
        XLog.d("send: audio data length=" + data.length);
    }
}
