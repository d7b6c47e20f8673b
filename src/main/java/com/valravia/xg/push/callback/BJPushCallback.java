/*
 * The app implements this and gives it to the push module. Both methods pass a Context that the
 * app can use to open screens or post notifications.
 */
package com.valravia.xg.push.callback;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.model.BJPushMessage;

/**
 * What the app hears from BJPush, on the main thread: each message that arrives, and the platform
 * that registration ended on with its token (empty when no token was had).
 */
public interface BJPushCallback {

    void onReceiveMessage(Context context, BJPushMessage message);

    void onStarted(Context context, BJPlatformType platformType, String token);
}
