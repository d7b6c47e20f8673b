/*
 * Helps code that must block on other threads without losing interrupts. The waits loop past
 * InterruptedException and set the interrupt flag again when they finish, so the caller still sees
 * it. ThreadChecker pins work to one thread. invokeAtFrontUninterruptibly runs a task on a
 * Handler's thread ahead of queued work and blocks until the task finishes.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waiting on threads and latches without being stopped by interrupts.
 */
public class ThreadUtils {

    /**
     * Remembers the first thread that calls checkIsOnValidThread and throws when another thread
     * calls it, until detachThread.
     */
    public static class ThreadChecker {
        /**
         * The owner is the thread that constructs the checker. After detachThread, the next caller
         * of checkIsOnValidThread becomes the owner.
         */
        private Thread thread = Thread.currentThread();

        public void checkIsOnValidThread() {
            if (thread == null) {
                thread = Thread.currentThread();
            }
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        public void detachThread() {
            thread = null;
        }
    }

    /**
     * Waits for the latch up to timeoutMs; true when it counted down in time.
     */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        // The deadline is fixed once, so each retry after an interrupt waits only for the
        // remaining time. Math.max keeps the timeout from going negative, and a zero wait just
        // reports the latch's current state.
        long end = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return latch.await(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // finally restores the interrupt flag on every exit path, including the return from
            // inside the loop.
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    public static void joinUninterruptibly(Thread thread) {
        boolean interrupted = false;
        while (true) {
            try {
                thread.join();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    /**
     * Runs the runnable first on the handler's thread and waits until it has run.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable runnable) {
        // On the handler's own thread the runnable runs inline. Posting and then waiting here
        // would block the very thread that must run the task, so it would never finish.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.postAtFrontOfQueue(() -> {
            runnable.run();
            done.countDown();
        });
        // Long.MAX_VALUE / 2 keeps currentTimeMillis() + timeout from overflowing into a past
        // deadline, so in effect this waits without limit.
        awaitUninterruptibly(done, Long.MAX_VALUE / 2);
    }
}
