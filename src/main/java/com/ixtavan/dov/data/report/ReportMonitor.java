/*
 * Routes numeric field codes reported for each fid into the matching LoaderMonitor, creating it
 * the first time the fid appears. setValue picks the target log and field from the code, stores
 * the value and marks that log as non-empty; unknown codes are only logged. Finished monitors are
 * taken out with a popLoaderMonitor overload, which removes them so later values for that fid
 * start a fresh monitor.
 */
package com.ixtavan.dov.data.report;

import android.util.Log;

import java.util.HashMap;

public class ReportMonitor {
    private HashMap<Integer, LoaderMonitor> mLoaderMonitorMap = new HashMap<>();
    private static final String TAG = "reportmonitor";

    /**
     * Returns null for a fid that has not been seen or has already been popped.
     */
    public LoaderMonitor getLoaderMonitor(int fid) {
        return mLoaderMonitorMap.get(fid);
    }

    public boolean isEmpty() {
        return mLoaderMonitorMap.isEmpty();
    }

    /**
     * Removes whichever entry the HashMap iterates first, an unspecified one; on an empty map
     * next() throws NoSuchElementException, so check isEmpty() first.
     */
    public LoaderMonitor popLoaderMonitor() {
        Integer curKey = mLoaderMonitorMap.keySet().iterator().next();
        return mLoaderMonitorMap.remove(curKey);
    }

    public void setValue(int fid, int key, String value) {
        // The monitor is created even when the code turns out unknown, leaving a monitor whose
        // three logs all stay empty.
        if (!mLoaderMonitorMap.containsKey(fid)) {
            LoaderMonitor lm = new LoaderMonitor(fid);
            mLoaderMonitorMap.put(fid, lm);
        }

        LoaderMonitor loaderMonitor = mLoaderMonitorMap.get(fid);

        switch (key) {
            case 1:
                loaderMonitor.mLoadLog.mVideoKey = value;
                loaderMonitor.mLoadLog.exist();
                break;
            case 2:
                loaderMonitor.mLoadLog.mProtocol = value;
                loaderMonitor.mLoadLog.exist();
                break;
            case 3:
                loaderMonitor.mLoadLog.mFormat = value;
                loaderMonitor.mLoadLog.exist();
                break;
            case 4:
                loaderMonitor.mLoadLog.mFileSize = value;
                loaderMonitor.mLoadLog.exist();
                break;
            case 6:
                loaderMonitor.mNetworkLog.mUrl = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 7:
                loaderMonitor.mNetworkLog.mRequest = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 8:
                loaderMonitor.mNetworkLog.mHeader = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 9:
                loaderMonitor.mNetworkLog.mCode = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            // Codes 11 and 12 must carry decimal integers; Integer.parseInt throws
            // NumberFormatException otherwise, after the monitor was already created.
            case 11:
                loaderMonitor.mLoadLog.mSeekOutCount = Integer.parseInt(value);
                loaderMonitor.mLoadLog.exist();
                break;
            case 12:
                loaderMonitor.mLoadLog.mSeekCount = Integer.parseInt(value);
                loaderMonitor.mLoadLog.exist();
                break;
            case 13:
                loaderMonitor.mLoadLog.mInfo = value;
                loaderMonitor.mLoadLog.exist();
                break;
            case 14:
                loaderMonitor.mNetworkLog.mError = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 18:
                loaderMonitor.mNetworkLog.mOpenStartTime = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 19:
                loaderMonitor.mNetworkLog.mOpenEndTime = value;
                loaderMonitor.mNetworkLog.exist();
                break;
            case 20:
                loaderMonitor.mDNSLog.mStartTime = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 21:
                loaderMonitor.mDNSLog.mEndTime = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 22:
                loaderMonitor.mDNSLog.mParser = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 23:
                loaderMonitor.mDNSLog.mFrom = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 24:
                loaderMonitor.mDNSLog.mInfo = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 25:
                loaderMonitor.mDNSLog.mHost = value;
                loaderMonitor.mDNSLog.exist();
                break;
            case 26:
                loaderMonitor.mDNSLog.mIpList = value.split(",");
                loaderMonitor.mDNSLog.exist();
                break;
            // Codes without a case, such as 5, 10 or 15 to 17, change no field and only produce a
            // debug log line.
            default:
                Log.d(TAG, "key:" + key + ", value:" + value);
                break;
        }
    }

    /**
     * Removes and returns the monitor for this fid, or null if none exists.
     */
    public LoaderMonitor popLoaderMonitor(int fid) {
        return mLoaderMonitorMap.remove(fid);
    }
}
