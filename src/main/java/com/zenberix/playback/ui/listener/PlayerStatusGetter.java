/*
 * Read-only player state that components query instead of holding the player: timing, buffering,
 * status and rate, plus custom params that may be null.
 */
package com.zenberix.playback.ui.listener;

import androidx.annotation.Nullable;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

public interface PlayerStatusGetter {
    boolean isInitialized();

    boolean isPlaying();

    int getDuration();

    int getBufferPercentage();

    PlayerStatus getPlayerStatus();

    int getCurrentPosition();

    long getSurplusVideoSize();

    boolean isPlayLocalVideo();

    float getPlayRate();

    @Nullable
    CustomParams getCustomInfo();
}
