// Stand-in for JockeyJS (com.jockeyjs.JockeyHandler), which no registry serves.
// Runs on the main thread with the payload the page sent (JSON objects as maps, arrays as lists,
// numbers as Double).
package com.jockeyjs;

import java.util.Map;

public abstract class JockeyHandler {

    protected abstract void doPerform(Map<Object, Object> payload);
}
