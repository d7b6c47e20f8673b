/*
 * Declares a callback that fills a map of string keys to string values that the caller supplies.
 */
package com.hk.zenvenix.action.interfaces;

import java.util.Map;

public interface BJActionLoader {
    void load(Map<String, String> actions);
}
