/*
 * Holds a start time and an end time as strings, and is serializable so it can be passed between
 * components.
 */
package com.hk.zenvenix.common.model;

import java.io.Serializable;

/**
 * One launch-page advert of the sync config; start_time and end_time are epoch seconds as text.
 */
public class StartPageModel implements Serializable {
    public String start_time;
    public String end_time;
}
