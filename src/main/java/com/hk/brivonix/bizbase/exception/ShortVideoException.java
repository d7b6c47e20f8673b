/*
 * A PlayerError subtype that hands its numeric code and message unchanged to the PlayerError
 * constructor.
 */
package com.hk.brivonix.bizbase.exception;

import com.zenberix.wzzbvideoplayer.player.error.PlayerError;

public class ShortVideoException extends PlayerError {
    public ShortVideoException(int code, String msg) {
        super(code, msg);
    }
}
