/*
 * Records buffering episodes from messages shaped like "[0x<handle>]text". An opening message adds
 * a BufferingInfo stamped with the current time and the text after ']'. A closing message stamps
 * the end of a record with the same handle. getLogContent renders every record as a
 * comma-separated run of JSON-style objects. Appends, end-field writes and rendering take one
 * lock.
 */
package com.ixtavan.dov.media;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 缓冲日志。记录缓冲实时变化和历史变化信息。
 */
public class BufferingLog implements BaseLog {
    private int mCapacity = 16;
    private List<BufferingInfo> mInfos = new LinkedList<>();
    private Lock mLock = new ReentrantLock();
    public BufferingLog(int capacity) {
        mCapacity = capacity;
    }

    private void append(String msg) {
        if (msg == null)
            return;
        int rightParentheses = msg.indexOf(']');
        // The ']' must sit at index 4 or later, so "[0x]" is dropped while "[0x7]go" passes.
        if (rightParentheses < 4 || !msg.startsWith("[0x"))
            return;

        long handle = 0;
        try {
            // The characters between "0x" and ']' are read as a decimal long: "[0x1234]" gives
            // 1234, while "[0x1a]" throws and leaves 0.
            handle = Long.parseLong(msg.substring(3, rightParentheses));
        } catch (Exception e) {
            // an unparsable handle is recorded as 0
        }
        BufferingInfo info = new BufferingInfo(handle);
        info.setStartTime(String.valueOf(System.currentTimeMillis()));
        info.setStartInfo(msg.substring(rightParentheses + 1));
        mLock.lock();
        mInfos.add(info);
        mLock.unlock();
    }

    private void update(String msg) {
        // Nothing happens until at least one record has been opened.
        if (msg == null || mInfos.size() <= 0)
            return;
        int rightParentheses = msg.indexOf(']');
        if (rightParentheses < 4 || !msg.startsWith("[0x"))
            return;

        long handle = 0;
        try {
            handle = Long.parseLong(msg.substring(3, rightParentheses));
        } catch (Exception e) {
            // an unparsable handle is matched as 0
        }
        // The first match in insertion order, the oldest record with that handle, gets the end
        // time and text; a later close for the same handle overwrites it.
        for (BufferingInfo info: mInfos) {
            if (info.getHandle() == handle) {
                mLock.lock();
                info.setEndTime(String.valueOf(System.currentTimeMillis()));
                info.setEndInfo(msg.substring(rightParentheses + 1));
                mLock.unlock();
                break;
            }
        }
    }

    @Override
    public void addLog(int id, String msg) {
        // 45 opens a buffering record, 25 closes the matching one
        switch (id) {
            case 45: {
                append(msg);
                break;
            }
            case 25: {
                update(msg);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void getLogContent(StringBuilder sb) {
        int length = sb.length();

        mLock.lock();
        for (BufferingInfo info : mInfos) {
            // A comma is added only after this call has written something, so text already in sb
            // never gets a leading comma.
            if (length != sb.length())
                sb.append(',');
            sb.append('{');
                sb.append("\"st\":\"");
                sb.append(info.getStartTime());
                sb.append('\"');
                sb.append(",\"ed\":\"");
                sb.append(info.getEndTime());
                sb.append('\"');
                sb.append(",\"si\":\"");
                sb.append(info.getStartInfo());
                sb.append('\"');
                sb.append(",\"ei\":\"");
                sb.append(info.getEndInfo());
                sb.append('\"');
            sb.append('}');
        }
        mLock.unlock();
    }
}
