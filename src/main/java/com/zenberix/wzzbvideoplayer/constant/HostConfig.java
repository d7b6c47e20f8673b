/*
 * Holds the playback back end's web hosts, one array per kind of delivery, each indexed by a
 * server environment's type.
 */
package com.zenberix.wzzbvideoplayer.constant;

/**
 * Web hosts of the playback back end, indexed by PlayerEnv.getType() (test, beta, production).
 */
public class HostConfig {
    /**
     * The order must match PlayerEnv's types: index 0 test, 1 beta, 2 production; PlayerDataLoader
     * reads this array on every request.
     */
    public static final String[] HOSTS_WEB = new String[]{
            "https://test-web.playback.example",
            "https://beta-web.playback.example",
            "https://web.playback.example"
    };

    /**
     * Same order as HOSTS_WEB.
     */
    public static final String[] HOSTS_WEB_DCDN = new String[]{
            "https://test-web-dcdn.playback.example",
            "https://beta-web-dcdn.playback.example",
            "https://web-dcdn.playback.example"
    };
}
