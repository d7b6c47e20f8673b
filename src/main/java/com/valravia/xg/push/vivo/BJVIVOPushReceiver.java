/*
 * vivo push receiver that only logs events: the registration id when it arrives, and the message
 * when a notification is clicked. Neither value is forwarded to BJPush.
 */
package com.valravia.xg.push.vivo;

import android.content.Context;

import com.valravia.xg.push.utils.BJLog;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class BJVIVOPushReceiver extends OpenClientPushMessageReceiver {
    
    private static final String TAG = BJVIVOPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message is logged as a placeholder instead of being dereferenced.
        BJLog.d(TAG, "regId: " + (msg == null ? "message == null" : msg.toString()));
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        BJLog.d(TAG, "regId: " + regId);
    }
}
