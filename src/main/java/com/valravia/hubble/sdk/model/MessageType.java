/*
 * Lists the message categories, each with the fixed string code that getType() returns: CLIENT is
 * "1" and PERFORMANCE is "4".
 */
package com.valravia.hubble.sdk.model;

public enum MessageType {
    CLIENT("1"),
    /**
     * 实时性能上报数据
     */
    PERFORMANCE("4");

    String mType;

    MessageType(String mType) {
        this.mType = mType;
    }

    public String getType() {
        return mType;
    }
}
