// Stand-in for vivo push SDK: com.vivo.push.sdk.OpenClientPushMessageReceiver (not served).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receiver of vivo push events. No vivo push service sends broadcasts here, so the stand-in
 * receives nothing and calls none of the callbacks.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here; vivo's receiver passes each intent to these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
