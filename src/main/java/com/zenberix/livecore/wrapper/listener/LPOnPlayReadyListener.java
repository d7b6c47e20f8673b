/*
 * Callback that receives the numeric id of the user whose stream now plays.
 */
package com.zenberix.livecore.wrapper.listener;

/**
 * Told when the stream of a user plays.
 */
public interface LPOnPlayReadyListener {

    void ready(int userId);
}
