/*
 * Receives the internal player's events as a code with a Bundle of details.
 */
package com.zenberix.wzzbvideoplayer.event;

import android.os.Bundle;

/**
 * Events of the internal player.
 */
public interface OnPlayerEventListener {
    void onPlayerEvent(int code, Bundle event);
}
