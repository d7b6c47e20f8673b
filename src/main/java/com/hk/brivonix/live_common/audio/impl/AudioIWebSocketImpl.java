/*
 * Wraps one WebSocketImpl built for the language socket URL and forwards every call to it
 * unchanged, so connection, reconnect and send behaviour all come from WebSocketImpl.
 */
package com.hk.brivonix.live_common.audio.impl;

import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.live_common.websocket.WebSocketImpl;

import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The socket of the spoken-English evaluation (Url.getLanguageSocketUrl): the recorder's MP3
 * chunks go up, the evaluation comes back.
 */
public class AudioIWebSocketImpl {

    private final WebSocketImpl webSocket;

    private AudioIWebSocketImpl(WebSocketImpl webSocket) {
        this.webSocket = webSocket;
    }

    public static AudioIWebSocketImpl of() {
        // Each call builds a separate socket and reads the URL at that moment; the constructor is
        // private, so this is the only way to get one.
        return new AudioIWebSocketImpl(new WebSocketImpl.Builder().url(Url.getLanguageSocketUrl()).build());
    }

    public void setSocketListener(WebSocketListener listener) {
        webSocket.setWebSocketListener(listener);
    }

    public void startConnect() {
        webSocket.startConnect();
    }

    public boolean isConnected() {
        return webSocket.isConnected();
    }

    public boolean sendMessage(String text) {
        return webSocket.send(text);
    }

    /**
     * Binary overload, for data held as a ByteString, such as the chunks the recorder passes to
     * AudioListener.onReading.
     */
    public boolean sendMessage(ByteString bytes) {
        return webSocket.send(bytes);
    }

    public void setReconnectEnable(boolean enable) {
        webSocket.setReconnectEnable(enable);
    }

    public void stopConnect() {
        webSocket.stopConnect();
    }

    public void stopConnect(int code, String reason) {
        webSocket.stopConnect(code, reason);
    }

    public void destroy() {
        webSocket.destroy();
    }
}
