// Stand-in for Xiaomi MiPush SDK: com.xiaomi.mipush.sdk.MiPushMessage (not served).
package com.xiaomi.mipush.sdk;

/**
 * A MiPush message with its text content; the stand-in never delivers one.
 */
public class MiPushMessage {

    private String content;

    /**
     * Always null here, unlike MiPush.
     */
    public String getContent() {
        return content;
    }
}
