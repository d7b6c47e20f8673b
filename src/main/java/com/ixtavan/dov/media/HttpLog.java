/*
 * Records one HTTP session for a native handle. Connection actions go to a ConnectLog, error
 * actions go to an ErrorLog, a few scalar fields and timestamps are kept directly, and the
 * ContainerLog base manages child logs. getLogContent writes all of these as one JSON object, with
 * connections and children as arrays.
 */
package com.ixtavan.dov.media;

public class HttpLog extends ContainerLog {

    /**
     * Caps passed to the parent container, the ConnectLog and the ErrorLog respectively.
     */
    private static final int MAX_CHILD_NUM = 8;
    private static final int MAX_CONNECT_NUM = 16;
    private static final int MAX_ERROR_NUM = 32;

    private String mLocation;
    private String mRetryCount;
    /**
     * These three hold wall-clock milliseconds taken when actions 39, 40 and 50 arrive, not values
     * from the message; 0 means the action never arrived.
     */
    private long mConnectTime;
    private long mConnectedTime;
    private long mHttpClosedTime;

    private ConnectLog mConnect;
    private ErrorLog mError;

    protected HttpLog(long handle) {
        super(handle, MAX_CHILD_NUM);
        mConnect = new ConnectLog(MAX_CONNECT_NUM);
        mLocation = "";
        mRetryCount = "";
        mConnectTime = 0;
        mConnectedTime = 0;
        mHttpClosedTime = 0;
        mError = new ErrorLog(MAX_ERROR_NUM);
    }

    @Override
    public void addLog(int action, String message) {
        // Action 44 passes the message text to removeLog; actions not listed here are dropped.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 30:
            case 31:
            case 54:
            case 55: mConnect.addLog(action, message); break;
            case 28:
            case 32:
            case 33:
            case 34:
            case 35: mError.addLog(action, message); break;
            case 29: mLocation = message;break;
            case 39: mConnectTime = System.currentTimeMillis(); break;
            case 40: mConnectedTime = System.currentTimeMillis(); break;
            case 50: mHttpClosedTime = System.currentTimeMillis(); break;
            case 20: mRetryCount = message; break;
            case 44: removeLog(message); break;
        }
    }

    @Override
    public String getName() {
        return "http";
    }

    @Override
    public void getLogContent(StringBuilder stringBuilder) {
        stringBuilder.append("{");
            stringBuilder.append("\"ct\":\"");
                stringBuilder.append(createTime);
            stringBuilder.append("\"");

            stringBuilder.append(",\"rc\":\"");
                stringBuilder.append(mRetryCount);
            stringBuilder.append("\"");

            stringBuilder.append(",\"location\":\"");
                stringBuilder.append(mLocation);
            stringBuilder.append("\"");

            stringBuilder.append(",\"conn\":\"");
                stringBuilder.append(mConnectTime);
            stringBuilder.append("\"");

            stringBuilder.append(",\"coed\":\"");
                stringBuilder.append(mConnectedTime);
            stringBuilder.append("\"");

            stringBuilder.append(",\"cp\":\"");
                stringBuilder.append(mHttpClosedTime);
            stringBuilder.append("\"");

            stringBuilder.append(",\"err\":");
                mError.getLogContent(stringBuilder);

            stringBuilder.append(",\"conns\":[");
                mConnect.getLogContent(stringBuilder);
            stringBuilder.append("]");

            // The base class writes the children between these brackets.
            stringBuilder.append(",\"childs\":[");
                super.getLogContent(stringBuilder);
            stringBuilder.append("]");
        stringBuilder.append("}");
    }
}
