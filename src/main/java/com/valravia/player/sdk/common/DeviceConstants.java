/*
 * initInstance builds the single instance once from SharedPreferences, and getInstance returns
 * null until that has happened. The id is a random UUID stored under device_id; it survives
 * restarts, but after the app's data is cleared a new id is made and genType is 1 again.
 */
package com.valravia.player.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The player's device id, made once and kept; getGenType is 1 when it was made on this start and
 * 2 when it was found from an earlier one.
 */
public class DeviceConstants {

    private static final String SP_NAME = "player_sdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static DeviceConstants instance;

    private final String deviceId;
    private final int genType;

    private DeviceConstants(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the value is already in memory for this
            // process.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
            genType = 1;
        } else {
            genType = 2;
        }
        deviceId = id;
    }

    /**
     * Calls after the first are ignored, whatever context they pass.
     */
    public static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new DeviceConstants(context);
        }
    }

    public static DeviceConstants getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getGenType() {
        return genType;
    }
}
