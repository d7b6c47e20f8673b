/*
 * Holds the proxy host and port as text, filled by queryPreferedApn; the port is empty when the
 * system reports none.
 */
package com.valravia.player.sdk.utils;

/**
 * The proxy of the mobile network's access point.
 */
public class APN {

    private final String proxy;
    private final String port;

    public APN(String proxy, String port) {
        this.proxy = proxy;
        this.port = port;
    }

    public String getProxy() {
        return proxy;
    }

    public String getPort() {
        return port;
    }
}
