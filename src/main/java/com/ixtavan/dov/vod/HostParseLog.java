/*
 * Keeps a bounded list of DNSLog entries behind a lock, so entries can be appended from any
 * thread. The entries are serialized together as one JSON object with a parses array and can be
 * looked up by handle.
 */
package com.ixtavan.dov.vod;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class HostParseLog {
    private LinkedList<DNSLog> mDNSLogs;
    private ReentrantLock  mLock;
    public HostParseLog() {
        mDNSLogs = new LinkedList<>();
        mLock = new ReentrantLock();
    }

    public void append(DNSLog dns) {
        mLock.lock();
        // At 12 entries the sixth one is dropped before the new one is added, so the first five
        // stay and the list never grows past 12.
        if (mDNSLogs.size() >= 12) {
            mDNSLogs.remove(5);
        }
        mDNSLogs.add(dns);
        mLock.unlock();
    }

    public void getString(StringBuilder logjson) {
        logjson.append("{\"parses\":[");
        // Comma placement compares against the length after the opening text, so no comma comes
        // before the first entry.
        int prefix = logjson.length();
        mLock.lock();
        for (DNSLog log: mDNSLogs) {
            if (logjson.length() != prefix ) {
                logjson.append(',');
            }
            log.getLogContent(logjson);
        }
        mLock.unlock();
        logjson.append("]}");
    }

    /**
     * Reads under the lock, and returns null on an empty list.
     */
    public DNSLog last(long id) {
        mLock.lock();
        try {
            // Checks the newest entry first, then scans from the oldest and returns the first
            // match.
            if (!mDNSLogs.isEmpty() && mDNSLogs.getLast().getHandle() == id) {
                return  mDNSLogs.getLast();
            }

            for (DNSLog log:mDNSLogs) {
                if (log.getHandle() == id) {
                    return  log;
                }
            }
            return null;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder(1024);
        getString(sBuilder);
        return sBuilder.toString();
    }
}
