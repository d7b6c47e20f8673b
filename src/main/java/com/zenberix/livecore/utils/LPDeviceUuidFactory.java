package com.zenberix.livecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id of this installation, made once and kept in the app's preferences; deviceId caches it
 * for the process (LPHubbleManager clears it when the room is left).
 */
public class LPDeviceUuidFactory {

    private static final String PREFS = "lp_device_id";
    /**
     * The field is public and volatile. If it is set back to null, the next construction reads the
     * preferences again, which still hold the stored id, so the same id comes back.
     */
    public static volatile String deviceId;

    public LPDeviceUuidFactory(Context context) {
        // Only the first construction in a process touches the preferences. Later ones reuse the
        // cached id.
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background. The id is usable at once through deviceId.
                sp.edit().putString("device_id", id).apply();
            }
            deviceId = id;
        }
    }

    /**
     * This returns null if deviceId was cleared after this object was made.
     */
    public String getDeviceUuid() {
        return deviceId;
    }
}
