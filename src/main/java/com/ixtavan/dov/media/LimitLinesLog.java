/*
 * Bounded, lock-guarded list of text lines, rendered as comma-separated JSON strings without the
 * surrounding brackets, which the caller adds.
 */
package com.ixtavan.dov.media;

import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class LimitLinesLog implements BaseLog {
    private int mMaxLines;
    private LinkedList<String> mLines;
    private final Lock mLock = new ReentrantLock();

    public LimitLinesLog(int maxLines) {
        mMaxLines = 50;
        mLines = new LinkedList<>();
        mMaxLines = maxLines;

    }

    public void append(String line) {
        mLock.lock();
        // Example with maxLines 10: the 12th append finds 11 lines, removes index 5, then adds.
        // The list holds at most maxLines + 1 lines, keeping the oldest half and the newest ones.
        if (mLines.size() > mMaxLines) {
            mLines.remove((mMaxLines >> 1));
        }

        mLines.add(line);

        mLock.unlock();
    }

    @Override
    public void addLog(int action, String message) {
        //do nothing
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void getLogContent(StringBuilder stringBuilder) {
        int len = stringBuilder.length();
        mLock.lock();
        for (String line : mLines) {
            // Comparing with the starting length puts a comma before every line except the first.
            if (stringBuilder.length() != len) {
                stringBuilder.append(",");
            }

            stringBuilder.append("\"");
                stringBuilder.append(line);
            stringBuilder.append("\"");
        }
        mLock.unlock();
    }
}
