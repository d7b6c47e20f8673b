// Stand-in for Xiaomi MiPush SDK: com.xiaomi.mipush.sdk.PushMessageReceiver (not served).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of MiPush messages and command results. No MiPush service sends broadcasts here, so
 * the stand-in receives nothing and calls none of the callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here; MiPush's receiver passes each received intent on to the callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
