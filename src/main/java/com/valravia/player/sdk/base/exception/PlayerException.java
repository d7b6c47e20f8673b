/*
 * Unchecked player error, separate from the checked PlayerException in the api.exception package.
 */
package com.valravia.player.sdk.base.exception;

public class PlayerException extends RuntimeException {
	private static final long serialVersionUID = -5294998950647430810L;

	public PlayerException() {
        super();
    }

    public PlayerException(String msg) {
        super(msg);
    }
}
