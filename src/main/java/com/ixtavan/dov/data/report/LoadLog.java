/*
 * Collects load details for one loader: video key, protocol, format, file size, two seek counters
 * and free-form info. ReportMonitor assigns the fields and calls exist(), and LoaderMonitor reads
 * mEmpty to decide whether to report this log at all. clear() restores the same defaults the
 * declarations use, so a cleared instance looks the same as a new one.
 */
package com.ixtavan.dov.data.report;

import java.util.HashMap;

public class LoadLog {
    String  mVideoKey = "";
    String  mProtocol= "";
    String  mFormat = "";
    String  mFileSize =  "";
    int     mSeekCount = 0;
    int     mSeekOutCount = 0;
    String  mInfo = "";
    boolean mEmpty = true;

    public void clear(){
        mVideoKey = "";
        mProtocol= "";
        mFormat = "";
        mFileSize =  "";
        mSeekCount = 0;
        mSeekOutCount = 0;
        mInfo = "";
        mEmpty = true;
    }

    public void exist() {
        if(mEmpty)
            mEmpty = false;
    }

    /**
     * Counters are turned into decimal strings, so an untouched counter reports "0".
     */
    public HashMap<String,String> getMap(){
        HashMap<String, String> map = new HashMap<>();
        map.put("videokey",mVideoKey);
        map.put("protocol",mProtocol);
        map.put("format",mFormat);
        map.put("seekcount",String.valueOf(mSeekCount));
        map.put("seekoutcount",String.valueOf(mSeekOutCount));
        map.put("info",mInfo);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("[ ").append("{videokey:").append(mVideoKey).append("}\n")
          .append(",{protocol:").append(mProtocol).append("}\n")
          .append(",{format:").append(mFormat).append("}\n")
          .append(",{seekCount:").append(mSeekCount).append("}\n")
          .append(",{seekoutcount:").append(mSeekOutCount).append("}\n")
          .append(",{info:").append(mInfo).append("}\n")
          .append(" ]");
        return sb.toString();
    }
}
