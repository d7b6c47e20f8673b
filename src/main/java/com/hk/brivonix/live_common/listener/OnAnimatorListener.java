package com.hk.brivonix.live_common.listener;

/**
 * Notified when an animation starts and when it finishes.
 */
public interface OnAnimatorListener {
    void onFinish();
    void onStart();
}
