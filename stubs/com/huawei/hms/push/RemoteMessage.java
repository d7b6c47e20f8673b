// Stand-in for Huawei HMS push: com.huawei.hms.push.RemoteMessage (not served).
package com.huawei.hms.push;

/**
 * An HMS data message with its payload; the stand-in never delivers one.
 */
public class RemoteMessage {

    private String data;

    public String getData() {
        return data;
    }
}
