/*
 * Runs FFNPlayer.load() on a new thread so load() returns without waiting.
 */
package com.ixtavan.dov.media;

public class PreLoad {
    public static final void load() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                FFNPlayer.load();

            }
        }).start();
    }
}
