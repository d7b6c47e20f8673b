/*
 * Receives each player error as a PlayerError, with calls made on the main thread.
 */
package com.zenberix.wzzbvideoplayer.listeners;

import com.zenberix.wzzbvideoplayer.player.error.PlayerError;

/**
 * Told each error of the player, on the main thread.
 */
public interface OnPlayerErrorListener {
    void onError(PlayerError playerError);
}
