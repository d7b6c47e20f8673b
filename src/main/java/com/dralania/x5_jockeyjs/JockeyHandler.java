/*
 * Base class for the Java side of page events. JockeyImpl calls perform on the main thread.
 */
package com.dralania.x5_jockeyjs;

import java.util.Map;

/**
 * Handles one page event on the main thread with the payload the page sent (JSON objects as maps,
 * arrays as lists, numbers as Double). A handler overrides perform, or a, which perform calls.
 */
public abstract class JockeyHandler {

    protected void perform(Map<Object, Object> payload) {
        a(payload);
    }

    /**
     * Does nothing by default, so a payload that no subclass handles is ignored.
     */
    protected void a(Map<Object, Object> payload) {
    }
}
