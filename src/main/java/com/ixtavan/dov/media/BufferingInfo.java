/*
 * Holds one buffering episode: the handle it belongs to plus start and end times and texts, all
 * strings that start empty.
 */
package com.ixtavan.dov.media;

public class BufferingInfo {
    private long mHandle = 0;
    /**
     * BufferingLog stores System.currentTimeMillis as decimal text here; the end fields stay empty
     * until a closing message for the same handle arrives.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    private String mStartInfo = "";
    private String mEndInfo = "";

    public BufferingInfo(long handle) {
        mHandle = handle;
    }

    public String getEndInfo() {
        return mEndInfo;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public long getHandle() {
        return mHandle;
    }

    public String getStartInfo() {
        return mStartInfo;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setEndInfo(String mEndInfo) {
        this.mEndInfo = mEndInfo;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setStartInfo(String mStartInfo) {
        this.mStartInfo = mStartInfo;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }
}
