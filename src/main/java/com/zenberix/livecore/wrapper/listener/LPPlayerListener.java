/*
 * Callbacks for the stages of one user's stream, from ready through audio and video success to
 * close, each keyed by a string user id.
 */
package com.zenberix.livecore.wrapper.listener;

/**
 * Follows what the player does with each user's stream.
 */
public interface LPPlayerListener {

    void onReadyToPlay(String userId);

    void onPlayAudioSuccess(String userId);

    void onPlayVideoSuccess(String userId);

    void onPlayClose(String userId);
}
