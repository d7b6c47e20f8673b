/*
 * A CountDownLatch that owns a worker thread running a WorkerRunnable built from this latch and
 * the callback; the thread runs only after start is called. destroy first calls prepareDestroy on
 * the runnable, then counts the latch down to zero so any thread waiting on it is released, and
 * only then destroys the runnable.
 */
package com.hk.brivonix.util;

import java.util.concurrent.CountDownLatch;

public class DestroyableCountdownLatch extends CountDownLatch{

    private Callback mCallback;
    private WorkerRunnable mWorkerRunnable;
    private Thread mThread;

    public DestroyableCountdownLatch(int count, Callback callback) {
        super(count);
        mWorkerRunnable = new WorkerRunnable(this, callback);
        mThread = new Thread(mWorkerRunnable);
    }

    public void destroy(){
        mWorkerRunnable.prepareDestroy();
        while (getCount() > 0){
            countDown();
        }
        mWorkerRunnable.destroy();
    }

    public void start(){
        mThread.start();
    }

    public interface Callback {
        void callback();

        void error(Exception e);

        void onDestroyed();
    }

}
