/*
 * A Runnable whose run method does nothing.
 */
package com.valravia.player.sdk.manager;

public class PlayerDecodeType implements Runnable {
    @Override
    public void run() {
    }
}
