/*
 * Plain holder that BJPushReceiver fills from a broadcast's extras before handing it on.
 */
package com.baijiahulian.common.push;

/**
 * A message a push channel delivered: its JSON text, what kind of delivery it was and the channel.
 */
public class BJPushMessage {

    /**
     * BJPushReceiver picks the type by the exact constant name carried in the broadcast.
     */
    public enum MessageType {
        PassThrough, NotificationMessageArrived, NotificationClick
    }

    public String message;
    public MessageType type;
    public BJPlatformType platform;
}
