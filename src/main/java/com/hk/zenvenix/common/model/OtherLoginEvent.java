/*
 * Carries one message string, set at construction and read back unchanged.
 */
package com.hk.zenvenix.common.model;

/**
 * 异地登录事件
 *
 */

public class OtherLoginEvent {
    private String mMessage;

    public OtherLoginEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
