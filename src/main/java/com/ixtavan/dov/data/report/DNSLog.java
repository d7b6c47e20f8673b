/*
 * Holds one DNS lookup record for a loader as plain strings that ReportMonitor.setValue writes
 * directly into the package-private fields. Each such write is followed by exist(), so mEmpty
 * tells LoaderMonitor whether any field was set since construction or the last clear(). getMap and
 * toString render the same values, with the IP array joined back into one comma-separated string.
 */
package com.ixtavan.dov.data.report;

import java.util.HashMap;

public class DNSLog {
    String mStartTime = "";
    String mEndTime =  "";
    String mParser =  "";
    String mFrom = "";
    String mInfo = "";
    String mHost = "";
    /**
     * Stays null until a value arrives; ReportMonitor fills it by splitting one comma-separated
     * string.
     */
    String[] mIpList = null;
    boolean mEmpty =true;

    private String ipListToStr() {
        StringBuffer sb = new StringBuffer();
        if (mIpList == null) {
            return "";
        }
        for(String ip : mIpList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(ip);
        }
        return sb.toString();
    }
    public void clear(){
        mStartTime = "";
        mEndTime = "";
        mParser = "";
        mFrom = "";
        mInfo = "";
        mHost = "";
        mIpList = null;
        mEmpty = true;
    }

    /**
     * One-way switch: only clear() sets mEmpty back to true.
     */
    public void exist() {
        if(mEmpty)
            mEmpty = false;
    }

    public HashMap<String,String> getMap(){
        HashMap<String, String> map = new HashMap<>();
        map.put("st",mStartTime);
        map.put("et",mEndTime);
        map.put("parser",mParser);
        map.put("from",mFrom);
        map.put("info",mInfo);
        map.put("host",mHost);
        map.put("iplist",ipListToStr());
        return map;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("[ ").append("{st:").append(mStartTime).append("}\n")
                .append(",{et:").append(mEndTime).append("}\n")
                .append(",{parser:").append(mParser).append("}\n")
                .append(",{from:").append(mFrom).append("}\n")
                .append(",{info:").append(mInfo).append("}\n")
                .append(",{host:").append(mHost).append("}\n")
                .append(",{iplist:").append(ipListToStr()).append("}\n")
                .append(" ]");
        return sb.toString();
    }
}
