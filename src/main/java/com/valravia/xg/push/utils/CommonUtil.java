/*
 * Wraps raw custom content from a vendor receiver into a pass-through BJPushMessage and hands it
 * to the BJPush singleton.
 */
package com.valravia.xg.push.utils;

import com.valravia.xg.push.BJPush;
import com.valravia.xg.push.model.BJPushMessage;

public class CommonUtil {
    public static void sendMessage(String customContent) {
        BJPushMessage message = new BJPushMessage();
        message.type = BJPushMessage.MessageType.PassThroughMessage;
        // Null becomes an empty string, so the message text passed on here is never null.
        if (customContent == null) {
            message.message = "";
        } else {
            message.message = customContent;
        }
        BJPush.getInstance().onReceiveMessage(message);
    }
}
