/*
 * Enumerates the two stream player SDKs, each with an integer code.
 */
package com.zenberix.livecore.wrapper;

/**
 * 流播放器类别
 **/
public enum LPPlayerType {
    AV_SDK(0),
    XStream_SDK(1);

    private int type;

    LPPlayerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static LPPlayerType from(int value) {
        // Any value other than 1, such as 5 or -1, falls back to AV_SDK.
        return value == XStream_SDK.getType() ? XStream_SDK : AV_SDK;
    }
}
