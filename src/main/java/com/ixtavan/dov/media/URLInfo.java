/*
 * Holds a URL, its host, a numeric net point and a code, read and written through plain getters
 * and setters. The constructor sets only the code; the other fields stay null or 0 until their
 * setters run.
 */
package com.ixtavan.dov.media;

public class URLInfo {
    private String mUrl;
    private String mPath;
    private int mCode;
    private String mHost;
    private long mNetPoint;
    public URLInfo(int code) {
        mCode = code;
    }
    public int getCode() {
        return mCode;
    }
    public String getHost() {
        return mHost;
    }
    public long getNetPoint() {
        return mNetPoint;
    }
    public String getUrl() {
        return mUrl;
    }
    public void setCode(int code) {
        mCode = code;
    }
    public void setHost(String host) {
        mHost = host;
    }
    public void setNetPoint(long point) {
        mNetPoint = point;
    }
    public void setUrl(String url) {
        mUrl = url;
    } 
}
