package com.zenberix.playback.ui.listener;

/**
 * Asked to request the playback data again.
 */
public interface OnPlayerReRequestListener {
}
