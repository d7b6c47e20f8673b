/*
 * For example, counter 3000 with timeOut 10000 leaves seven seconds of waiting.
 */
package com.zenberix.livecore.listener;

/**
 * Follows a hand raised to speak: the time waited so far out of the whole wait (milliseconds), and
 * the end of the wait.
 */
public interface OnSpeakApplyCountDownListener {

    void onTimeCountDown(int counter, int timeOut);

    void onTimeOut();
}
