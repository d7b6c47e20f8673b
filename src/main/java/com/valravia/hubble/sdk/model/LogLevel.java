/*
 * Levels ranked 1 to 4, which Logger compares: with info (2) set, debug (1) is dropped while info
 * and error messages are logged.
 */
package com.valravia.hubble.sdk.model;

/**
 * Log level of the statistics SDK. A larger value is stricter: a message logs only when its value
 * is at least the configured one, so off suppresses everything.
 */
public enum LogLevel {
    debug(1),
    info(2),
    error(3),
    off(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
