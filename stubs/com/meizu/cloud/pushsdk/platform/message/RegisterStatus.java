// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.platform.message.RegisterStatus (not served).
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Result of a Meizu registration: code "200" with the push id on success; the stand-in never
 * delivers one.
 */
public class RegisterStatus {

    private String code;
    private String pushId;

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }
}
