/*
 * Pairs a player view with bound and first-frame flags, both initially false.
 */
package com.zenberix.livecore.wrapper.model;

import com.zenberix.livecore.wrapper.impl.LPPlayerView;

public class LPXStream {
    public LPPlayerView view;
    public boolean isBind = false;
    public boolean isFirstFrameArrived = false;

}
