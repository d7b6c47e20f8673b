// Stand-in for OPPO (HeyTap) push SDK: com.heytap.msp.push.HeytapPushManager (not served).
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * No HeyTap push service stands behind this stand-in: push is not supported, and a registration
 * fails at once with CODE_NO_SERVICE and no registration id.
 */
public class HeytapPushManager {

    /** Code reported when no push service can be reached. */
    public static final int CODE_NO_SERVICE = -1;

    /**
     * Does nothing here; the HeyTap SDK's init sets up its client, with logging if needLog.
     */
    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NO_SERVICE, null);
        }
    }

    public static void unRegister() {
    }
}
