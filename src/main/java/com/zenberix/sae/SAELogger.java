/*
 * Sends engine log text to the java.util.logging logger "SAEngine" at INFO, with null logged as
 * empty.
 */
package com.zenberix.sae;

import java.util.logging.Logger;

public class SAELogger {

    private static Logger getLogger() {
        return Logger.getLogger("SAEngine");
    }

    public static void log(String message) {
        getLogger().info(message == null ? "" : message);
    }
}
