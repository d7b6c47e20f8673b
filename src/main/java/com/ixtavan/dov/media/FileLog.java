/*
 * Records data reported for a file handle: creation time, size text and head text, plus errors
 * delegated to a bounded ErrorLog. getLogContent renders these as a JSON object, with the error
 * record nested under "err".
 */
package com.ixtavan.dov.media;

public class FileLog extends HandleLog {

    /**
     * Passed to ErrorLog, which hands it to LimitLinesLog as the line cap for the error stack.
     */
    private static final int MAX_ERROR_NUM = 10;
    private String mFileHead;
    private String mFileSize;
    private ErrorLog mError;

    protected FileLog(long handle) {
        super(handle);
        mError = new ErrorLog(MAX_ERROR_NUM);
    }

    @Override
    public void addLog(int action, String message) {
        switch (action) {
            case 28:
            case 32:
            case 33:
            case 34:
            case 35: mError.addLog(action, message); break;
            // mFileHead and mFileSize stay null until actions 52 and 4 arrive, and StringBuilder
            // then writes the text null between the quotes.
            case 52: mFileHead = message; break;
            case 4: mFileSize = message; break;
        }
    }

    @Override
    public String getName() {
        return "file";
    }

    @Override
    public void getLogContent(StringBuilder stringBuilder) {
        stringBuilder.append("{");
            stringBuilder.append("\"ct\":\"");
                stringBuilder.append(createTime);
            stringBuilder.append("\"");

            stringBuilder.append(",\"fs\":\"");
                stringBuilder.append(mFileSize);
            stringBuilder.append("\"");

            stringBuilder.append(",\"fh\":\"");
                stringBuilder.append(mFileHead);
            stringBuilder.append("\"");

            stringBuilder.append(",\"err\":");
                mError.getLogContent(stringBuilder);

        stringBuilder.append("}");
    }
}
