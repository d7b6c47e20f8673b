/*
 * Carries an integer event ID plus a string-to-string map of named values; putting an existing key
 * replaces its value, and an absent key reads as null.
 */
package com.valravia.jinyou.common;

import java.util.HashMap;

public class StudentEvent {
    public int EventID;
    private HashMap<String, String> parmas;

    public StudentEvent(int eventID) {
        this.EventID = eventID;
        parmas = new HashMap<>();
    }

    public void addParmas(String key, String value) {
        parmas.put(key, value);
    }

    public String getValueForKey(String key) {
        return parmas.get(key);
    }
}
