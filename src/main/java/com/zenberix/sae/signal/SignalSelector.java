/*
 * Collects the signals of one kind as messages are offered through doSelector. slice returns those
 * between a start and an end time, and clear drops them.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Picks the signals of its kind out of a signal file and hands back those of a time range.
 */
public interface SignalSelector {
    /** Keeps the message if it is of this selector's kind; true when it was taken. */
    boolean doSelector(String messageType, int timestamp, JsonObject json);

    List<? extends Signal> slice(int startTime, int endTime);

    void clear();
}
