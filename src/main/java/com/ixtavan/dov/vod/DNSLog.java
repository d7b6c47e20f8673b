/*
 * Records one host lookup under a handle id: its origin, start and end times, the host, a
 * comma-separated IP string and a result code. Fields are set through the constructors or the
 * typed addLog overloads. getLogContent writes them out as one JSON object, the form HostParseLog
 * joins into its parses array. clear returns each field to its initial value.
 */
package com.ixtavan.dov.vod;

import com.ixtavan.dov.media.HandleLog;

import java.util.HashMap;

public class DNSLog extends HandleLog {
    private  String  mFrom = "";
    private long mStartTime;
    private long mEndTime;
    private String  mHost = "";
    private String mIp = "";
    private int mResult;

    @Override
    public long getHandle() {
        return handle;
    }

    public DNSLog(long id) {
        super(id);
    }

    public DNSLog(long id, String from, long st, long et, String host) {
        super(id);
        mFrom = from;
        mStartTime = st;
        mEndTime = et;
        mHost = host;
    }

    public DNSLog(long id, String from, long st, long et, String host, String ip, int result) {
        super(id);
        mFrom = from;
        mStartTime = st;
        mEndTime = et;
        mHost = host;
        mIp = ip;
        mResult = result;
    }

    private void setLog(HashMap<String, String> map) {
        map.put("ip", mIp);
        map.put("from", mFrom);
        map.put("st", Long.toString(mStartTime));
        map.put("et", Long.toString(mEndTime));
        map.put("host", mHost);
        map.put("result", Error.getName(mResult));
    }

    @Override
    public String getName() {
        return "dns";
    }

    @Override
    public void getLogContent(StringBuilder logjson) {
        logjson.append("{\"from\":\"");
        logjson.append(mFrom);
        logjson.append("\"");

        logjson.append(",\"st\":\"");
        logjson.append(mStartTime);
        logjson.append("\"");

        logjson.append(",\"et\":\"");
        logjson.append(mEndTime);
        logjson.append("\"");

        logjson.append(",\"host\":\"");
        logjson.append(mHost);
        logjson.append("\"");

        logjson.append(",\"result\":[\"");
        logjson.append(mIp.replace(",", "\",\""));
        logjson.append("\"]");

        // The code is written as the raw number in quotes, not as the Error.getName label.
        logjson.append(",\"code\":\"");
        logjson.append(mResult);
        logjson.append("\"");
        logjson.append("}");

    }

    // type 1: start time, 2: end time, 6: result code
    public void addLog(int type, Object value) {
        // Only a boxed Long sets the times and only an Integer sets the result, so an Integer
        // passed for type 1, or a Long for type 6, is ignored.
        if (value instanceof Long) {
            long ltmp = (long) value;
            switch (type) {
                case 1:
                    mStartTime = ltmp;
                    break;
                case 2:
                    mEndTime   = ltmp;
                    break;
            }
        } else if (value instanceof Integer) {
            int vtmp = (int)value;
            if (type == 6) {
                mResult = vtmp;
            }
        }
    }

    // type 0: from, 4: host, 5: ip
    @Override
    public void addLog(int type, String ip) {
        switch (type) {
            case 5:
                mIp = ip;
                break;
            case 4:
                mHost = ip;
                break;
            case 0:
                mFrom = ip;
                break;
        }
    }

    public void clear() {
        mStartTime = 0;
        mEndTime = 0;
        mResult  = 0;
        mFrom = "";
        mHost = "";
        mIp = "";
    }
}
