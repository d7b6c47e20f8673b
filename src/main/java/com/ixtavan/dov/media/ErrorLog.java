/*
 * Collects one error record from numbered action messages and renders it as a compact JSON object.
 * addLog keeps the latest value for three scalar fields and appends actions 33 and 35 to a bounded
 * LimitLinesLog, whose entries become the "s" array in getLogContent.
 */
package com.ixtavan.dov.media;

public class ErrorLog implements BaseLog {
    private String mErrorCode;
    private String mErrorInfo;
    private String mError;

    private LimitLinesLog mErrStack;

    /**
     * numLines is the line cap handed to LimitLinesLog; the errno field starts at "0" and the
     * other two at empty strings, so rendering never writes null.
     */
    public ErrorLog(int numLines) {
        mErrorInfo = "";
        mErrorCode = "";
        mError = "0";
        mErrStack = new LimitLinesLog(numLines);
    }

    @Override
    public void addLog(int action, String message) {
        // Actions outside these five are ignored; a later message with the same action overwrites
        // the earlier one, except 33 and 35, which accumulate.
        switch (action) {
            case 32: mErrorCode = message; break;
            case 28: mErrorInfo = message; break;
            case 34: mError = message; break;
            case 33:
            case 35:  mErrStack.append(message); break;
        }
    }

    @Override
    public String getName() {
        return "error";
    }

    @Override
    public void getLogContent(StringBuilder stringBuilder) {
        stringBuilder.append("{");
            stringBuilder.append("\"c\":\""); // error_code
            stringBuilder.append(mErrorCode);
            stringBuilder.append("\"");

            stringBuilder.append(",\"i\":\""); // err_info
            stringBuilder.append(mErrorInfo);
            stringBuilder.append("\"");

            stringBuilder.append(",\"e\":\""); // errno
            stringBuilder.append(mError);
            stringBuilder.append("\"");

            stringBuilder.append(",\"s\":["); // err_once...
                mErrStack.getLogContent(stringBuilder);
            stringBuilder.append("]");
        stringBuilder.append("}");
    }
}
