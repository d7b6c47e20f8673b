/*
 * Writes a JSON object into a caller's StringBuilder, with a "urls" array of quoted URL strings
 * and a "sources" value produced by the attached SourceLog.
 */
package com.ixtavan.dov.vod;

public class VodLog {

    private SourceLog mSourceLog;
    private String[] mUrls;

    /**
     * setSource must be called first, as mSourceLog is used without a null check; null urls give
     * an empty array, and URLs are quoted as they are.
     */
    public void getString(StringBuilder sb) {
        int i;
        sb.append("{\"urls\":[");
        if (mUrls != null) {
            for (i = 0; i < mUrls.length ; i++) {
                sb.append("\"");
                sb.append(mUrls[i]);
                sb.append("\"");
                if (i != (mUrls.length - 1)) {
                    sb.append(",");
                }
            }
        }

        sb.append("],\"sources\":");
        mSourceLog.getString(sb);

        sb.append('}');
    }

    public void setSource(SourceLog log) {
        mSourceLog = log;
    }

    public void setUrls(String []urls) {
        mUrls = urls;
    }
}
