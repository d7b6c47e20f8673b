/*
 * Abstract base for download tasks that holds per-task state: a lock, a byte buffer, a page index
 * starting at -1, and a zero-initialised counter.
 */
package com.valravia.android.zenberix_download.base;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseTask {
    private final Lock lock = new ReentrantLock();
    /**
     * Allocated when each task is built: 512 × 1024 = 524,288 bytes.
     */
    private ByteBuffer cacheBuffer = ByteBuffer.allocate(512 * 1024);
    private long currentPage = -1;
    private int zeroBackTime = 0;
}
