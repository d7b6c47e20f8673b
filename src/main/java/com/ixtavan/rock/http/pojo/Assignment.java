/*
 * Gson data class; getContext returns null when the JSON has no context.
 */
package com.ixtavan.rock.http.pojo;

import java.util.HashMap;

/**
 * An experiment assignment; its context goes into the report event (RockEvent).
 */
public class Assignment {
    private HashMap<String, String> context;

    public HashMap<String, String> getContext() {
        return context;
    }
}
