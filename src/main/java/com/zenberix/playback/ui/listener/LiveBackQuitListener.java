package com.zenberix.playback.ui.listener;

/**
 * Told when the playback is quit.
 */
public interface LiveBackQuitListener {
}
