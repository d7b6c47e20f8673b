/*
 * The id is static, so every instance returns the same UUID and only the first construction reads
 * or writes preferences. The context is used only then, and getDeviceUuid has a value once an
 * instance has been built.
 */
package com.baijiahulian.liveplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id of this installation, made once and kept in the app's preferences.
 */
public class LPDeviceUuidFactory {

    private static final String PREFS = "lp_device_uuid";
    /**
     * volatile lets the double-checked locking in the constructor publish a fully set UUID to
     * other threads.
     */
    private static volatile UUID uuid;

    public LPDeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (LPDeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    String id = sp.getString("device_uuid", null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        // apply writes in the background; the id is already held in memory, so
                        // this process doesn't wait for the write.
                        sp.edit().putString("device_uuid", id).apply();
                    }
                    uuid = UUID.fromString(id);
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
