/*
 * Lazily creates one dispatcher with double-checked locking and hands out a ThreadPoolExecutor.
 * executorService builds a fixed pool of one thread and replaces it whenever the current pool is
 * null or shut down.
 */
package com.valravia.android.zenberix_download.download;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DLExecuteDispatcher {
    private static DLExecuteDispatcher dispatcher;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps to 3..5 threads: 8 CPUs give min(7,5)=5, 2 CPUs give min(1,5)=1 then max(3,1)=3.
     */
    private static final int THREAD_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 5));
    private static int CORE_POOL_SIZE = THREAD_SIZE;
    private ThreadPoolExecutor executorService;


    private DLExecuteDispatcher() {

    }

    public static DLExecuteDispatcher getInstance() {
        if (dispatcher == null) {
            synchronized (DLExecuteDispatcher.class) {
                if (dispatcher == null) {
                    dispatcher = new DLExecuteDispatcher();
                }
            }
        }
        return dispatcher;
    }

    public ThreadPoolExecutor executorService() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return executorService;
    }

    public void initCoreThreadSize(int size) {
        // Caps the requested size at THREAD_SIZE.
        CORE_POOL_SIZE = Math.min(size, THREAD_SIZE);
    }


}
