/*
 * Callback pair for the outcome of a mark delete request.
 */
package com.zenberix.playback.ui.listener;

/**
 * Result of deleting a playback mark (dot).
 */
public interface PBDotDeleteListener {

    void deleteSuccess();

    void deleteFailed();
}
