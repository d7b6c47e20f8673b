/*
 * Receives the internal player's error events as a code with a Bundle of details.
 */
package com.zenberix.wzzbvideoplayer.event;

import android.os.Bundle;

/**
 * Error events of the internal player.
 */
public interface OnErrorEventListener {
    void onErrorEvent(int code, Bundle event);
}
