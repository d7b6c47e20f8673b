/*
 * Waits on a latch on whichever thread runs it, then reports through a callback unless destruction
 * was requested. prepareDestroy suppresses the success callback, destroy reports onDestroyed and
 * detaches latch and callback, and an interrupted wait goes to error.
 */
package com.hk.brivonix.util;

import java.util.concurrent.CountDownLatch;

/**
 * 同步任务类, 如果完成就会进行额外回调[需要额外删除]
 */
public class WorkerRunnable implements Runnable {
    /**
     * Volatile so a destroy on another thread is seen by run.
     */
    private volatile CountDownLatch mCountDownLatch;
    private volatile DestroyableCountdownLatch.Callback mCallback;
    private volatile boolean mDestroying;

    public WorkerRunnable(CountDownLatch countDownLatch, DestroyableCountdownLatch.Callback callback) {
        mCountDownLatch = countDownLatch;
        mCallback = callback;
    }

    public void destroy() {
        mCountDownLatch = null;
        DestroyableCountdownLatch.Callback callback = mCallback;
        if (callback != null) {
            callback.onDestroyed();
        }
        mCallback = null;
    }

    public void prepareDestroy() {
        mDestroying = true;
    }

    @Override
    public void run() {
        // Fields are read into locals once, so a concurrent destroy cannot null them between check
        // and use; a null latch makes run do nothing.
        CountDownLatch countDownLatch = mCountDownLatch;
        if (countDownLatch != null) {
            try {
                countDownLatch.await();
                DestroyableCountdownLatch.Callback callback = mCallback;
                if (callback != null && !mDestroying) {
                    callback.callback();
                }
            } catch (InterruptedException e) {
                DestroyableCountdownLatch.Callback callback = mCallback;
                if (callback != null) {
                    callback.error(e);
                }
            }
        }
    }
}
