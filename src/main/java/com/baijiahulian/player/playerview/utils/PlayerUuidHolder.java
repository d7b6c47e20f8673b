/*
 * Holds the SDK's device id in one static field; volatile makes an id set on one thread visible to
 * readers on other threads.
 */
package com.baijiahulian.player.playerview.utils;

/**
 * The device id of the video player SDK, handed over by BJVideoPlayerSDK.
 */
public class PlayerUuidHolder {

    private static volatile String uuid;

    public static void setUuid(String id) {
        uuid = id;
    }
}
