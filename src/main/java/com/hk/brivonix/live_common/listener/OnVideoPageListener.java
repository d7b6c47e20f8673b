package com.hk.brivonix.live_common.listener;

/**
 * Mirrors page lifecycle events for a video page.
 */
public interface OnVideoPageListener {
    void onStarted();
    void onResume();
    void onPause();
    void onDestroy();
}
