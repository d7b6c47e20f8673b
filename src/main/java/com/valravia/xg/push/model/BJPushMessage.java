/*
 * Pairs a message text with a MessageType that tells whether it came as pass-through, or as a
 * notification that arrived, was clicked or was cleared.
 */
package com.valravia.xg.push.model;

public class BJPushMessage {

    public String message;
    public MessageType type;

    public enum MessageType {
        PassThroughMessage,
        NotificationMessageArrived,
        NotificationMessageClicked,
        NotificationMessageCleared
    }

    @Override
    public String toString() {
        return "BJPushMessage [type:" + type + ", message:" + message + "]";
    }
}
