/*
 * Keeps a bounded list of seek records parsed from codes 46 and 49 and writes them as
 * comma-separated JSON objects. One lock guards the list between append and getLogContent.
 */
package com.ixtavan.dov.media;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SeekLog implements BaseLog {
    private List<SeekInfo> mInfos = new LinkedList<SeekInfo>();
    private int mCapacity = 16;
    private Lock mLock = new ReentrantLock();
    public SeekLog(int capacity) {
        mCapacity = capacity;
    }
    private void append(SeekInfo info) {
        mLock.lock();
        // The trim runs only once the size is above capacity, and it drops the middle entry. With
        // capacity 16 the list grows to 17, and then each append removes index 8 before adding.
        // The first 8 records are kept, and the list stays at capacity + 1.
        if (mInfos.size() > mCapacity) {
            mInfos.remove(mCapacity >> 1);
        }
        mInfos.add(info);
        mLock.unlock();
    }

    // Input format: "<result>|<start pos>|<end pos>"
    private void parseLogInfo(String input)
    {
        // "ok|10|20" gives result ok, start 10 and end 20. Two fields leave the end empty. One
        // field becomes the start position, with an empty result. The time is taken at parse time.
        String[] args = input.split("\\|");
        if (args.length >= 3) {
            append(new SeekInfo(String.valueOf(System.currentTimeMillis()), args[0], args[1], args[2]));
        } else if (args.length == 2) {
            append(new SeekInfo(String.valueOf(System.currentTimeMillis()), args[0], args[1], ""));
        } else {
            append(new SeekInfo(String.valueOf(System.currentTimeMillis()), "", args[0], ""));
        }
    }

    @Override
    public void addLog(int code, String log) {
        switch (code) {
            case 46:
            case 49:
                parseLogInfo(log);
                break;
            default:
                break;
        }
    }
    @Override
    public void getLogContent(StringBuilder builder) {
        // pos is the builder's length on entry, so a comma goes only before the second and later
        // objects even when the builder already holds text. No brackets are written, and an empty
        // list writes nothing.
        int pos = builder.length();
        mLock.lock();
        for(SeekInfo info:mInfos) {
            if (builder.length() != pos) {
                builder.append(",");
            }
            builder.append("{");
            builder.append("\"t\"");
            builder.append(":");
            builder.append("\"");
            builder.append(info.getTime());
            builder.append("\"");
            builder.append(",");
            builder.append("\"r\"");
            builder.append(":");
            builder.append("\"");
            builder.append(info.getResult());
            builder.append("\"");
            builder.append(",");
            builder.append("\"sp\"");
            builder.append(":");
            builder.append("\"");
            builder.append(info.getStartPos());
            builder.append("\"");
            builder.append(",");
            builder.append("\"ep\"");
            builder.append(":");
            builder.append("\"");
            builder.append(info.getEndPos());
            builder.append("\"");
            builder.append("}");
        }
        mLock.unlock();
    }

    @Override
    public String getName() {
        return null;
    }
}
