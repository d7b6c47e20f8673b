/*
 * Keeps a final reference to the PlayerScreenView passed to its constructor.
 */
package com.valravia.player.sdk.widget;

public class ScreenViewProxy {

    private final PlayerScreenView mScreenView;

    public ScreenViewProxy(PlayerScreenView screenView) {
        mScreenView = screenView;
    }

}
