/*
 * Records the open start and end times, request, header, error, response code and URL of one
 * network access as strings. ReportMonitor writes the fields and calls exist(), and LoaderMonitor
 * uses mEmpty to leave out logs that were never written.
 */
package com.ixtavan.dov.data.report;

import java.util.HashMap;

public class NetworkLog {
    String  mOpenStartTime = "";
    String  mOpenEndTime = "";
    String  mRequest = "";
    String  mHeader = "";
    String  mError = "";
    String  mCode = "";
    String  mUrl = "";
    boolean mEmpty =true;

    public void clear(){
        mOpenStartTime = "";
        mOpenEndTime = "";
        mRequest = "";
        mHeader = "";
        mError = "";
        mCode = "";
        mUrl = "";
        mEmpty = true;
    }

    /**
     * Once set false, mEmpty stays false until clear().
     */
    public void exist() {
        if (mEmpty)
            mEmpty = false;
    }

    /**
     * Keys are the short names used in the report, and each field is included even while it is
     * still "".
     */
    public HashMap<String,String> getMap(){
        HashMap<String,String> map = new HashMap<>();
        map.put("openst",mOpenStartTime);
        map.put("openet",mOpenEndTime);
        map.put("request",mRequest);
        map.put("header",mHeader);
        map.put("error",mError);
        map.put("code",mCode);
        map.put("url",mUrl);
        return map;
    }

    /**
     * Lists the seven fields in map order, one "{name:value}" per line between "[ " and " ]";
     * unset fields appear with empty values.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder(2048);
        sb.append("[ ").append("{openst:").append(mOpenStartTime).append("}\n")
          .append(",{openet:").append(mOpenEndTime).append("}\n")
          .append(",{request:").append(mRequest).append("}\n")
          .append(",{header:").append(mHeader).append("}\n")
          .append(",{error:").append(mError).append("}\n")
          .append(",{code:").append(mCode).append("}\n")
          .append(",{url:").append(mUrl).append("}\n")
          .append(" ]");
        return sb.toString();
    }

}
