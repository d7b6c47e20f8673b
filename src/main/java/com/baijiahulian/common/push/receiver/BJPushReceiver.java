/*
 * Dispatches each broadcast on its "pushId" extra. When the extra is present, the id is stored in
 * BJPushManager and onStarted runs. Otherwise the extras become a BJPushMessage for
 * onReceivePushMessage.
 */
package com.baijiahulian.common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushManager;
import com.baijiahulian.common.push.BJPushMessage;

/**
 * Stand-in for the push SDK's receiver: turns a broadcast from a channel into onStarted (extra
 * "pushId", with "userId") or onReceivePushMessage (extras "message" and "type", a
 * BJPushMessage.MessageType name); extra "platform" names the BJPlatformType.
 */
public abstract class BJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Enum valueOf throws NullPointerException when the extra is missing and
        // IllegalArgumentException when it names no constant, so such a broadcast is not handled.
        BJPlatformType platform = BJPlatformType.valueOf(intent.getStringExtra("platform"));
        String pushId = intent.getStringExtra("pushId");
        // Presence of "pushId" alone decides, so a broadcast that also carries a message is
        // treated as a start report.
        if (pushId != null) {
            // Stored before onStarted, so the subclass can already read it back through getPushId.
            BJPushManager.getInstance(context).setPushId(platform, pushId);
            onStarted(context, platform, pushId, intent.getStringExtra("userId"));
            return;
        }
        BJPushMessage message = new BJPushMessage();
        message.platform = platform;
        message.message = intent.getStringExtra("message");
        // Same valueOf rule: a missing or unknown "type" throws before the subclass is called.
        message.type = BJPushMessage.MessageType.valueOf(intent.getStringExtra("type"));
        onReceivePushMessage(context, message);
    }

    protected abstract void onReceivePushMessage(Context context, BJPushMessage message);

    public abstract void onStarted(Context context, BJPlatformType platformType, String pushId, String userId);
}
