/*
 * Groups the load, network and DNS logs gathered for one numeric fid, created on demand by
 * ReportMonitor. Each accessor returns null while its log still has mEmpty set, so callers can
 * skip logs that never received a value.
 */
package com.ixtavan.dov.data.report;

import java.util.HashMap;

public class LoaderMonitor {
    public int mFid;
    public LoadLog mLoadLog;
    public NetworkLog mNetworkLog;
    public DNSLog mDNSLog;

    public LoaderMonitor(int fid) {
        mFid = fid;
        mLoadLog = new LoadLog();
        mNetworkLog = new NetworkLog();
        mDNSLog = new DNSLog();
    }

    /**
     * Resets the three logs in place; mFid is kept, so the same monitor can be reused for that
     * fid.
     */
    public void clear() {
        mLoadLog.clear();
        mNetworkLog.clear();
        mDNSLog.clear();
    }

    public HashMap<String, String> getDNSLog() {
        return (mDNSLog.mEmpty) ? null : mDNSLog.getMap();
    }

    public HashMap<String, String> getLoadLog() {
        return (mLoadLog.mEmpty) ? null : mLoadLog.getMap();
    }

    public HashMap<String, String> getNetworkLog() {
        return (mNetworkLog.mEmpty) ? null : mNetworkLog.getMap();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(4096);
        boolean empty = true;

        if (!mLoadLog.mEmpty) {
            empty = false;
            sb.append("load log:").append(mLoadLog.toString());
        }
        if (!mNetworkLog.mEmpty) {
            empty = false;
            sb.append("net log:").append(mNetworkLog.toString());
        }
        if (!mDNSLog.mEmpty) {
            empty = false;
            sb.append("dns log:").append(mDNSLog.toString());
        }

        // Returns null rather than an empty string when none of the three logs holds data.
        return (empty == true) ? null : sb.toString();
    }

}
