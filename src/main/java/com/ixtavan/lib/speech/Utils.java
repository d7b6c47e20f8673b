/*
 * Static helpers. getUUID gives 32 hex characters, the 36-character UUID text with its four dashes
 * removed.
 */
package com.ixtavan.lib.speech;

import java.util.UUID;

/**
 * Helpers of the speech evaluator.
 */
public class Utils {
    /**
     * A new request id: a random UUID without dashes.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
