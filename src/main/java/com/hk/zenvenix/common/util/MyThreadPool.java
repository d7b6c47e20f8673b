/*
 * Runs background tasks on one cached thread pool shared by the whole app; a null task is ignored.
 */
package com.hk.zenvenix.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class MyThreadPool {

    /**
     * A cached pool reuses idle threads and starts new ones without limit when all are busy.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }

    /**
     * Older spelling of {@link #execute(Runnable)}.
     */
    public static void excute(Runnable runnable) {
        execute(runnable);
    }
}
