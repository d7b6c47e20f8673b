/*
 * Contract for code that fills a caller-supplied string-to-string map.
 */
package com.hk.brivonix.jockey.annotation;

import java.util.Map;

public interface BJJockeyLoader {
    void load(Map<String, String> table);
}
