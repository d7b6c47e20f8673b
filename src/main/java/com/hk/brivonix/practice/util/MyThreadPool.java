/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones when
 * none are free.
 */
package com.hk.brivonix.practice.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyThreadPool {
    private static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    public static void excute(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

}
