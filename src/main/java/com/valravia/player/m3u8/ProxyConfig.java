/*
 * Port that getLocalURL puts into every proxied link; it is mutable and read again on each call.
 */
package com.valravia.player.m3u8;

/**
 * Where the local m3u8 proxy listens.
 */
public class ProxyConfig {

    public static int localPort = 18765;
}
