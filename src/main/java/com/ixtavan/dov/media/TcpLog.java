/*
 * Records one TCP connection's lifecycle for the player log tree. addLog maps codes to string
 * fields or wall-clock times, sends error codes to an ErrorLog, and ignores any other code.
 * getLogContent writes everything as one JSON object with nested "dns" and "err" parts. handle and
 * createTime come from HandleLog.
 */
package com.ixtavan.dov.media;

public class TcpLog extends HandleLog  {

    /**
     * The string fields are "" until their code arrives; a repeated code overwrites the earlier
     * value.
     */
    private String mFamily = "";
    private String mIp = "";
    private String mPort = "";
    private String mHost = "";
    private String mFd = "";
    private String mRecvFirstPacktSize = "";
    private String mParser = "";
    private String mHostIps = "";
    private String mNativePoint = "";
    
    /**
     * Times are in milliseconds since the epoch, and 0 means the event never happened.
     */
    private long mSendFirstPacketTime;
    private long mRecFirstPacketTime;
    private long mConnectTime;
    private long mConnectedTime;
    private long mTcpClosedTime;
    private long mDNSStartTime;
    private long mDNSEndTime;
    private static final int MAX_ERROR_NUM = 16;
    /**
     * Error history kept apart from the fields, rendered under "err".
     */
    private ErrorLog mError = new ErrorLog(MAX_ERROR_NUM);
    protected TcpLog(long handle) {
        super(handle);
    }
    @Override
    public void addLog(int code, String log) {
        switch (code) {
            case 43:
                // Code 43 comes from PlayerLog.createLog when the creation line carries a fourth
                // field.
                mNativePoint = log;
                break;
            case 50:
                mTcpClosedTime = System.currentTimeMillis();
                break;
            case 5:
                mFamily = log;
                break;
            case 7:
                mPort = log;
                break;
            case 8:
                mFd = log;
                break;
            case 14:
                mSendFirstPacketTime = System.currentTimeMillis();
                break;
            case 15:
                mRecFirstPacketTime = System.currentTimeMillis();
                // Code 15 records both the receive time and the first packet size text.
                mRecvFirstPacktSize= log;
                break;
            case 23:
                mDNSStartTime = System.currentTimeMillis();
                break;
            case 24:
                mDNSEndTime = System.currentTimeMillis();
                break;
            case 37:
                mConnectTime = System.currentTimeMillis();
                break;
            case 38:
                mConnectedTime = System.currentTimeMillis();
                break;
            case 11:
                mIp= log;
                break;
            case 12:
                mHost= log;
                break;
            case 10:
                mParser = log;
                break;
            // error codes are kept in the error log
            case 28:
            case 32:
            case 33:
            case 34:
            case 35:
                // Falls through into default, which only breaks, so there is no effect beyond the
                // error log.
                mError.addLog(code, log);
            default:
                break;
        }
    }
    @Override
    public void getLogContent(StringBuilder builder) {
        // All values are written as quoted strings in a fixed key order. lh is the handle, np the
        // native point, ct the creation time and host the host text.
        builder.append("{");
        builder.append("\"lh\"");
        builder.append(":");
        builder.append("\"");
        builder.append(handle);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"np\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mNativePoint);
        builder.append("\"");

        
        builder.append(",");
        builder.append("\"ct\"");
        builder.append(":");
        builder.append("\"");
        builder.append(createTime);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"host\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mHost);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"dns\"");
        builder.append(":");
        // The DNS block holds the start time (phst), end time (phet), parser text and phips.
        builder.append("{");
        builder.append("\"phst\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mDNSStartTime);
        builder.append("\"");
        builder.append(",");
        builder.append("\"phet\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mDNSEndTime);
        builder.append("\"");
        builder.append(",");
        builder.append("\"parser\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mParser);
        builder.append("\"");
        builder.append(",");
        builder.append("\"phips\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mHostIps);
        builder.append("\"");
        builder.append("}");

        builder.append(",");
        builder.append("\"ip\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mIp);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"family\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mFamily);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"port\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mPort);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"fh\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mFd);
        builder.append("\"");
        
        // conn and coed are the connect start and end times. sfpt and rfpt are the first send and
        // receive times, and rfps is the first packet size. cp is the close time.
        builder.append(",");
        builder.append("\"conn\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mConnectTime);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"coed\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mConnectedTime);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"sfpt\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mSendFirstPacketTime);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"rfpt\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mRecFirstPacketTime);
        builder.append("\"");
        
        builder.append(",");
        builder.append("\"rfps\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mRecvFirstPacktSize);
        builder.append("\"");

        builder.append(",");
        builder.append("\"cp\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mTcpClosedTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"err\"");
        builder.append(":");
        // ErrorLog writes its own JSON value here, and the outer object is closed after it.
        mError.getLogContent(builder);

        builder.append("}");
    }
    @Override
    public String getName() {
        return "tcp";
    }
}
