/*
 * A WebSocket client contract: text or binary sends that report success, connecting, closing, and
 * teardown.
 */
package com.hk.brivonix.live_common.websocket;

import okio.ByteString;

public interface IWebSocket {

    boolean send(String text);

    boolean send(ByteString bytes);

    void stopConnect();

    void stopConnect(int code, String reason);

    void startConnect();

    void destroy();

}
