/*
 * Runs submitted tasks on one shared cached thread pool, which creates threads as needed and
 * reuses idle ones.
 */
package com.valravia.jinyou.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NoCacheThreadPool {
    private static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
