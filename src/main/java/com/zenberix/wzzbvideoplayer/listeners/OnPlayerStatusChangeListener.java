/*
 * Receives the player's new PlayerStatus each time the status changes.
 */
package com.zenberix.wzzbvideoplayer.listeners;

import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

/**
 * Told each change of the player's status.
 */
public interface OnPlayerStatusChangeListener {
    void onStatusChange(PlayerStatus playerStatus);
}
