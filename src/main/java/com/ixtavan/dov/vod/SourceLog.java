/*
 * Builds a JSON-style report of next-URL attempts followed by the host parse log. Entries are
 * appended under mLock and serialized in insertion order as {"nexturls":[...],"parser":...}.
 * setHostParse must be called before getString or toString.
 */
package com.ixtavan.dov.vod;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class SourceLog {
    private HostParseLog mHostParseLog;

    private LinkedList<GetNextUrlInfo> mGetNextUrlInfo = new LinkedList<>();
    private ReentrantLock mLock = new ReentrantLock();

    public void append(GetNextUrlInfo getNextUrlInfo) {
        mLock.lock();
        mGetNextUrlInfo.add(getNextUrlInfo);
        mLock.unlock();
    }
    public void getString(StringBuilder builder) {
        builder.append("{\"nexturls\":[");
        // Length just after the opening bracket; any growth means an entry was written, so a comma
        // precedes every entry but the first.
        int length = builder.length();
        mLock.lock();
        for(GetNextUrlInfo element:mGetNextUrlInfo) {
            if(builder.length() != length) {
                builder.append(",");
            }
            element.getString(builder);
        }
        mLock.unlock();

        builder.append("],\"parser\":");
        mHostParseLog.getString(builder);
        builder.append('}');
    }
    /**
     * 得到最后一个节点信息，可能为空
     */
    public GetNextUrlInfo last() {
        if(mGetNextUrlInfo.size() == 0) {
            return null;
        }
        return mGetNextUrlInfo.getLast();
    }

    public void setHostParse(HostParseLog hostParseLog) {
        mHostParseLog = hostParseLog;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(1024);
        getString(builder);
        return builder.toString();
    }

    /**
     * One next-URL attempt, stamped with its creation time in milliseconds.
     */
    public static class GetNextUrlInfo {
        private String mError = "";
        private String mUrlInfo = "";
        private String mNextType = "";
        private long mCreateTime = 0;

        public GetNextUrlInfo() {
            mCreateTime = System.currentTimeMillis();
        }
        public void getString(StringBuilder builder) {
            builder.append("{");
            // Example: an entry with urlinfo set to {} writes
            // {"t":"<millis>","e":"","urlinfo":{},"nt":""}.
            builder.append("\"t\":\"");
            builder.append(mCreateTime);
            builder.append("\"");
            builder.append(",\"e\":\"");
            builder.append(mError);
            builder.append("\"");
            builder.append(",\"urlinfo\":");
            // urlinfo is inserted unquoted, so it must already be a JSON value; null becomes an
            // empty string literal.
            builder.append(mUrlInfo == null? "\"\"" : mUrlInfo);
            builder.append(",");
            builder.append("\"nt\":\"");
            builder.append(mNextType);
            builder.append("\"");
            builder.append("}");
        }

        public void setError(String error) {
            mError = error;
        }

        public void setNextType(String nextType) {
            mNextType = nextType;
        }

        public void setUrlInfo(String urlInfo) {
            mUrlInfo = urlInfo;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(1024);
            getString(builder);
            return builder.toString();
        }
    }
}
