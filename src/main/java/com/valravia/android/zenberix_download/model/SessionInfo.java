/*
 * Serializable holder of identifiers, URLs, target folder, CDN and size for one session's video;
 * every field is public and mutable.
 */
package com.valravia.android.zenberix_download.model;

import java.io.Serializable;

public class SessionInfo implements Serializable {
    public String partnerId;
    public String videoId;
    public String userId;
    public String classId;
    public String sessionId;
    public String videoSignalUrl;
    public String fileFolder;
    public String cdn;
    public long videoSize;
    public String url;
    public boolean isOffline;
    public String videoTypeSign;
    public String tag;
    public String suffix;

}
