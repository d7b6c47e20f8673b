/*
 * Maps a request failure to a PlayerError.
 */
package com.zenberix.wzzbvideoplayer.util;

import com.zenberix.wzzbvideoplayer.player.error.PlayerError;

import java.io.IOException;

/**
 * Turns a failed request into the player's error.
 */
public class NetUtils {

    /** Network failures become CODE_ERROR_NETWORK_FAILURE; others keep their code and message. */
    public static PlayerError convertException(Throwable error) {
        // Any IOException, a timeout or a refused connection included, counts as a network
        // failure.
        if (error instanceof IOException) {
            return new PlayerError(PlayerError.CODE_ERROR_NETWORK_FAILURE, error.getMessage());
        }
        return PlayerError.getNewError(error);
    }
}
