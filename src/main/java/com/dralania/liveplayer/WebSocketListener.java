package com.dralania.liveplayer;

/**
 * Events of the sockets of a WebSocketClient; guid names the socket they come from.
 */
public interface WebSocketListener {
    void onOpen(Object guid);

    void onMessage(Object guid, String message);

    void onClose(Object guid);

    void onError(Object guid, String message);
}
