/*
 * Calls start on the server and prints any IOException from binding without passing it on, so the
 * caller gets no sign of failure.
 */
package com.valravia.player.m3u8;

import java.io.IOException;

/**
 * Starts a local server; a server that cannot bind its port only logs the failure.
 */
public class ServerRunner {

    public static void executeInstance(HTTPD server) {
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
