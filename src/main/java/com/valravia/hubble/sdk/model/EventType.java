/*
 * Fixed set of event kinds, each holding the lower-case text that MessageFactory puts on a message
 * as its event type.
 */
package com.valravia.hubble.sdk.model;

/**
 * Kind of a reported event; getType is the text sent with it.
 */
public enum EventType {
    CLICK("click"),
    PAGE("page"),
    PLAY("play"),
    SHOW("show");

    private final String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
