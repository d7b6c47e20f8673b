/*
 * Keeps a bounded list of child HandleLog entries, each carrying a handle, and renders them as
 * named nested objects. append adds a child, removeLog drops the first child whose handle equals a
 * decimal string, and getLogContent wraps each child's own output in braces under its name. All
 * three share one lock.
 */
package com.ixtavan.dov.media;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 容器记录基类
 */
public abstract class ContainerLog extends HandleLog {
    protected int capacity;
    protected List<HandleLog> logs = new LinkedList<HandleLog>();
    private ReentrantLock mLock = new ReentrantLock();
    protected ContainerLog(long handle, int capacity) {
        super(handle);
        this.capacity = capacity;
    }

    protected void removeLog(String msg) {
        if (null == msg)
            return;

        long value = 0;
        try {
            // A message that is not a decimal long throws before the lock is taken, so it is only
            // printed.
            value = Long.parseLong(msg);
            mLock.lock();
            for (HandleLog log : logs) {
                if (log.getHandle() == value) {
                    logs.remove(log);
                    break;
                }
            }
            mLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void append(HandleLog log) {
        mLock.lock();
        // With capacity 16, a 17th child first drops index 8, keeping the oldest eight and newest
        // seven before the new one joins.
        if (logs.size() >= capacity)
            logs.remove(capacity >> 1);

        logs.add(log);
        mLock.unlock();
    }

    @Override
    public void getLogContent(StringBuilder sb) {
        int length = sb.length();
        mLock.lock();
        for (HandleLog log : logs) {
            if (sb.length() != length)
                sb.append(',');

            sb.append('{');
            sb.append("\"");
            sb.append(log.getName());
            sb.append("\":");
            log.getLogContent(sb);
            sb.append('}');
        }
        mLock.unlock();
    }
}
