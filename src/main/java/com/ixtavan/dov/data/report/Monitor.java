/*
 * Keeps a flat map of string key/value pairs per fid string, separate from the LoaderMonitor
 * classes.
 */
package com.ixtavan.dov.data.report;

import android.util.Log;

import java.util.HashMap;

public class Monitor {

    private HashMap<String, HashMap<String,String>> mReportInfo  = new HashMap<>();

    public Monitor() {

    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in later reads.
     */
    public HashMap<String,String> getReportInfo (String fid) {

        if (mReportInfo.containsKey(fid))
            return mReportInfo.get(fid);
        return null;
    }

    public boolean isEmpty () {
        return mReportInfo.isEmpty();
    }
    public void removeMap(String fid) {
        mReportInfo.remove(fid);
    }

    public void setValue (String fid, String value, String key) {
        // fid must parse as an integer: a non-numeric fid throws NumberFormatException, and a
        // negative one is ignored just like a null key or value.
        if (value == null || key == null || Integer.parseInt(fid) < 0) {
            Log.d("monitor", "go this");
            return;
        }

        HashMap<String, String> map;
        if (!mReportInfo.containsKey(fid)) {
            map = new HashMap<>();
            // Each new per-fid map starts with its own fid under "fid".
            map.put("fid",fid);
            mReportInfo.put(fid, map);
        } else {
            map = mReportInfo.get(fid);
        }
        map.put(key, value);
    }
}
