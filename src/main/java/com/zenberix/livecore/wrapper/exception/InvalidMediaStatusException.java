/*
 * Unchecked exception for a media or stream state the player cannot handle; it carries only a
 * message.
 */
package com.zenberix.livecore.wrapper.exception;

/**
 * A stream or media state that the player does not know, such as a stream id of no user.
 */
public class InvalidMediaStatusException extends RuntimeException {

    public InvalidMediaStatusException(String message) {
        super(message);
    }
}
