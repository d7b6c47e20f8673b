// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.PushManager (not served).
package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * No Meizu push service stands behind this stand-in: register and unRegister send nothing, so no
 * status ever reaches a MzPushMessageReceiver.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
