package com.zenberix.livecore.wrapper.model;

/**
 * Options for an XStream video source; both fields stay null unless set.
 */
public class LPXStreamVideoOptionModel {
    public String sourceLocation;
    public String sourceType;
}
