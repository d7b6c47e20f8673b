/*
 * Holds the text captured for one network connection, each field a string that starts empty and is
 * replaced whole by its setter. ConnectLog creates one per id-39 message, fills it from later
 * messages and reads every field back when rendering.
 */
package com.ixtavan.dov.media;

public class ConnectInfo {
    /**
     * Filled by ConnectLog from message id 2; the fields below come from ids 4, 6, 31, 30, 54, 1,
     * 55 and 0, in that order.
     */
    private String mHttpCode = "";
    private String mFileSize = "";
    private String mUrl = "";
    private String mDenyReason = "";
    private String mReferer = "";
    private String mReqRange = "";
    private String mReqHeader = "";
    private String mResRange = "";
    private String mResHeader = "";

    public ConnectInfo() {

    }

    public String getDenyReason() {
        return mDenyReason;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public String getHttpCode() {
        return mHttpCode;
    }

    public String getReferer() {
        return mReferer;
    }

    public String getReqHeader() {
        return mReqHeader;
    }

    public String getReqRange() {
        return mReqRange;
    }

    public String getResHeader() {
        return mResHeader;
    }

    public String getResRange() {
        return mResRange;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDenyReason(String mDenyReason) {
        this.mDenyReason = mDenyReason;
    }

    public void setFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setHttpCode(String mHttpCode) {
        this.mHttpCode = mHttpCode;
    }

    public void setReferer(String mReferer) {
        this.mReferer = mReferer;
    }

    public void setReqHeader(String mReqHeader) {
        this.mReqHeader = mReqHeader;
    }

    public void setReqRange(String mReqRange) {
        this.mReqRange = mReqRange;
    }

    public void setResHeader(String mResHeader) {
        this.mResHeader = mResHeader;
    }

    public void setResRange(String mResRange) {
        this.mResRange = mResRange;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
