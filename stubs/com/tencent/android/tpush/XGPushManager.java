// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGPushManager (not served).
package com.tencent.android.tpush;

import android.content.Context;

/**
 * No TPNS service stands behind this stand-in: registration fails at once and says so, and no
 * message is ever delivered.
 */
public class XGPushManager {

    /** Error code reported when no push service can be reached. */
    public static final int ERROR_NO_SERVICE = -1;

    /**
     * Unlike TPNS, which answers later, onFail runs here before registerPush returns.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "TPNS push service not available");
        }
    }

    public static void unregisterPush(Context context) {
        // Nothing was registered.
    }

    public static void setDefaultNotificationBuilder(Context context, XGCustomPushNotificationBuilder builder) {
        // No notification is ever shown by the stand-in.
    }
}
