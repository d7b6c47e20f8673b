/*
 * Wraps app info, the current time, the event type text and a parameter map into one Message.
 */
package com.valravia.hubble.sdk.utils;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;

import java.util.HashMap;

/**
 * Builds an event message stamped now, with the event id added to its parameters.
 */
public class MessageFactory {

    public static Message createMessage(AppInfo appInfo, EventType eventType, String eventId, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // The caller's map is changed in place, and any event_id already in it is overwritten.
        map.put("event_id", eventId);
        Message message = new Message();
        message.setAppInfo(appInfo);
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType.getType());
        message.setParam(map);
        return message;
    }
}
