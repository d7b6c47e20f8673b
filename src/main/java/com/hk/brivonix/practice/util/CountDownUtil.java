/*
 * Wraps CountDownTimer so each tick and the finish event go to a listener that can be set or
 * replaced after construction.
 */
package com.hk.brivonix.practice.util;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */

public class CountDownUtil extends CountDownTimer {

    public CountDownUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private CountDownListener listener;

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener, ticks and the finish are dropped while the timer itself still runs its
     * course.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (this.listener != null) {
            this.listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public interface CountDownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
