/*
 * Runs two repeating ticks on the main thread, one every counterInterval milliseconds and one
 * every 1000 ms, calling the listener's onCounterUpdated and onSecondUpdated. proxyPlayEvent is
 * the only public way to start or stop them: start events set isLegal and post both first messages
 * at once, stop events clear it and remove pending messages. Each handler reschedules itself after
 * calling back, so ticks continue until cancel runs.
 */
package com.zenberix.wzzbvideoplayer.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenberix.wzzbvideoplayer.event.OnCounterListener;

public class InternalTimerCounter {

    private final int MSG_CODE_COUNTER = 1;
    private final int MSG_CODE_SECOND = 2;

    /**
     * start blocks a second start and makes stray messages do nothing; isLegal must also be true
     * before a tick calls back and reschedules.
     */
    private boolean start;
    private boolean isLegal;
    private Handler mHandler;
    private Handler handler;
    private int counterInterval;
    private OnCounterListener counterListener;

    public InternalTimerCounter(int interval) {
        // Both handlers use the main looper, so callbacks run on the UI thread whichever thread
        // calls proxyPlayEvent.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CODE_COUNTER) {
                    if (!start) {
                        return;
                    }
                    if (isLegal) {
                        if (counterListener != null) {
                            counterListener.onCounterUpdated();
                        }
                        // Rescheduled after the callback, so each interval counts from when the
                        // callback returns and a slow listener stretches the period.
                        nextLoop();
                    }
                }
            }
        };
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CODE_SECOND) {
                    if (!start) {
                        return;
                    }
                    if (isLegal) {
                        if (counterListener != null) {
                            counterListener.onSecondUpdated();
                        }
                        nextSecondLoop();
                    }
                }
            }
        };
        this.counterInterval = interval;
    }


    private void nextLoop() {
        // Removing first keeps at most one pending message, so two loops never run side by side.
        mHandler.removeMessages(MSG_CODE_COUNTER);
        mHandler.sendEmptyMessageDelayed(MSG_CODE_COUNTER, counterInterval);
    }

    private void nextSecondLoop() {
        handler.removeMessages(MSG_CODE_SECOND);
        handler.sendEmptyMessageDelayed(MSG_CODE_SECOND, 1000);
    }

    public void setCounterListener(OnCounterListener listener) {
        this.counterListener = listener;
    }

    /**
     * Takes effect at the next scheduled tick; a delay already queued is not changed.
     */
    public void setCounterInterval(int interval) {
        this.counterInterval = interval;
    }

    private void start() {
        if (start) {
            return;
        }
        start = true;
        //这里立即push一个消息
        mHandler.removeMessages(MSG_CODE_COUNTER);
        mHandler.sendEmptyMessage(MSG_CODE_COUNTER);
        handler.removeMessages(MSG_CODE_SECOND);
        handler.sendEmptyMessage(MSG_CODE_SECOND);
    }

    private void cancel() {
        // Clearing start also stops a message already being handled from calling back, since
        // handlers check it first.
        start = false;
        mHandler.removeMessages(MSG_CODE_COUNTER);
        handler.removeMessages(MSG_CODE_SECOND);
    }


    /**
     * Example: -99004 sets isLegal and starts both ticks at once; a later -99005 clears isLegal
     * and removes pending messages; any unlisted code leaves the state as it was.
     */
    public void proxyPlayEvent(int event, Bundle extra) {
        boolean shouldStart = false;
        boolean shouldCancel = false;
        // player event codes that start or stop the counters
        switch (event) {
            case -99001:
            case -99004:
            case -99006:
                isLegal = true;
                shouldStart = true;
                break;
            case -99016:
                isLegal = false;
                shouldCancel = true;
                break;
            case -99009:
            case -99008:
            case -99007:
            case -99005:
                isLegal = false;
                shouldCancel = true;
                break;
            default:
                break;
        }

        // Only one flag can be set per call, because each case sets either shouldStart or
        // shouldCancel.
        if (shouldStart) {
            start();
        }
        if (shouldCancel) {
            cancel();
        }
    }
}
