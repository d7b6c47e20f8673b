/*
 * Two-outcome callback: one hook for success, one for error.
 */
package com.zenberix.playback.ui.listener;

public interface OnAttachPlaybackEngineCallback {
    void success();
    void error();
}
