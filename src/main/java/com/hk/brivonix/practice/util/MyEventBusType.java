/*
 * Event object identified by an integer ID that carries optional string key/value parameters. The
 * two constants are the IDs for download progress and download failure events.
 */
package com.hk.brivonix.practice.util;

import java.util.HashMap;

public class MyEventBusType {
    public static final int DOWNLOAD_PROGRESS_PERCENT = 10027;
    public static final int DOWNLOAD_APK_FAIL = 10028;
    public int EventID;
    private HashMap<String, String> parmas;

    public MyEventBusType(int eventID) {
        this.EventID = eventID;
        this.parmas = new HashMap<>();
    }

    public void addParmas(String key, String value) {
        this.parmas.put(key, value);
    }

    /**
     * Returns null when the key was never added.
     */
    public String getValueForKey(String key) {
        return this.parmas.get(key);
    }
}
