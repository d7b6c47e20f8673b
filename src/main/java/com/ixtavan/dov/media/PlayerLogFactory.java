/*
 * Turns a type name into the matching HandleLog node for PlayerLog's tree, and builds PlayerLog
 * and TrackLog objects. createTrackLog writes a version, version code and creation-time header
 * before handing the log out.
 */
package com.ixtavan.dov.media;

public class PlayerLogFactory {
    /**
     * name must be non-null because equals is called on it; "http" and "https" share HttpLog, and
     * any other unlisted name returns null, which PlayerLog.createLog treats as a line to drop.
     */
    public static HandleLog create(String name, long handle) {
        if (name.equals("http") || name.equals("https")) {
            return new HttpLog(handle);
        }
        if (name.equals("tcp")) {
            return new TcpLog(handle);
        }
        if (name.equals("play")) {
            return new PlayLog(handle);
        }
        if (name.equals("muxer")) {
            return new MuxerLog(handle);
        }

        if (name.equals("file")) {
            return new FileLog(handle);
        }

        return null;
    }

    public static PlayerLog createPlayerLog() {
        return new PlayerLog();
    }

    public static TrackLog createTrackLog(String path) {
        TrackLog log = new TrackLog(path);
        log.writeLog("version name: " + Version.VersionName + "\r\n");
        log.writeLog("version code: " + Version.VersionCode + "\r\n");
        log.writeLog("create time: " + System.currentTimeMillis() + "\r\n");
        return log;
    }
}
