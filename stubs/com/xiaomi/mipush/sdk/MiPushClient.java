// Stand-in for Xiaomi MiPush SDK: com.xiaomi.mipush.sdk.MiPushClient (not served).
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * No MiPush service stands behind this stand-in: MIUI push is never offered, and register and
 * unregister send nothing, so no register result ever reaches a PushMessageReceiver.
 */
public class MiPushClient {

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
