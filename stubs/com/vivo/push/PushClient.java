// Stand-in for vivo push SDK: com.vivo.push.PushClient (not served).
package com.vivo.push;

import android.content.Context;

/**
 * No vivo push service stands behind this stand-in: the device is not supported, turning push on
 * or off fails with STATE_NO_SERVICE, and there is no registration id.
 */
public class PushClient {

    /** State reported when no push service can be reached. */
    public static final int STATE_NO_SERVICE = 101;

    private static volatile PushClient sInstance;

    public static PushClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient();
                }
            }
        }
        return sInstance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /**
     * Unlike the vivo SDK, which answers later, the listener runs here before turnOnPush returns,
     * as in turnOffPush.
     */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NO_SERVICE);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NO_SERVICE);
        }
    }

    public String getRegId() {
        return null;
    }
}
