/*
 * Collects one muxer's log as a ContainerLog node. addLog keeps key 43 as a type string and routes
 * keys 28 and 32 to 35 into a bounded ErrorLog, ignoring all other keys. getLogContent writes a
 * JSON object holding the type, the errors and, through the superclass, the child entries.
 */
package com.ixtavan.dov.media;

public class MuxerLog extends ContainerLog {
    /**
     * Child limit passed to ContainerLog; MAX_ERROR_NUM sizes the ErrorLog.
     */
    private static final int MAX_CHILD_NUM = 8;
    private static final int MAX_ERROR_NUM = 32;
    private ErrorLog mError;
    /**
     * Starts empty so that getLogContent writes "ct":"" if key 43 never arrives; a repeated key 43
     * overwrites it.
     */
    private String type = "";

    protected MuxerLog(long id) {
        super(id,MAX_CHILD_NUM);
        mError = new ErrorLog(MAX_ERROR_NUM);
    }

    @Override
    public void addLog(int key, String log) {
        switch (key) {
            case 43:
                type = log;
                break;
            case 28:
            case 32:
            case 33:
            case 34:
            case 35:
                mError.addLog(key,log);
                break;
            default:
                break;
        }
    }

    @Override
    public void getLogContent(StringBuilder builder) {
        builder.append("{");
        builder.append("\"ct\":\"");
        builder.append(type);
        builder.append("\"");
        builder.append(",\"err\":");
        mError.getLogContent(builder);
        builder.append(",\"childs\":[");
        super.getLogContent(builder);
        builder.append("]");
        builder.append("}");
    }


    @Override
    public String getName() {
        return "muxer";
    }
}
