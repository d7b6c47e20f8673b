/*
 * Creates a thread for the given Runnable, sets its priority, starts it at once and returns it
 * already running, so callers can keep the handle to join or interrupt it.
 */
package com.valravia.player.sdk.base.api;

public final class ThreadTools {


    private static final String TAG = ThreadTools.class.getSimpleName();

    public static Thread startNormalThread(Runnable runnable) {
        Thread threadAnony = new Thread(runnable);
        threadAnony.setPriority(Thread.NORM_PRIORITY);
        threadAnony.start();
        return threadAnony;
    }

    /**
     * MIN_PRIORITY is 1, against 5 for NORM_PRIORITY, and the scheduler treats priority only as a
     * hint.
     */
    public static Thread startMinThread(Runnable runnable) {
        Thread threadAnony = new Thread(runnable);
        threadAnony.setPriority(Thread.MIN_PRIORITY);
        threadAnony.start();
        return threadAnony;
    }

    /**
     * The thread carries the given name in stack dumps and debuggers.
     */
    public static Thread startNormalThread(Runnable runnable, String name) {
        Thread threadAnony = new Thread(runnable, name);
        threadAnony.setPriority(Thread.NORM_PRIORITY);
        threadAnony.start();
        return threadAnony;
    }
}
