/*
 * Event object carrying whether the device had a network connection at the moment it was posted.
 */
package com.hk.zenvenix.common.receiver;

public class NetworkConnectEvent {
    /**
     * 网络状态
     */
    public boolean isConnected;

    public NetworkConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
