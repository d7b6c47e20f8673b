/*
 * Ranks log levels from debug 1 to off 4; getValue exposes the rank for comparison.
 */
package com.valravia.hubble.utils;

public enum LogLevel {
    debug(1),
    info(2),
    error(3),
    off(4);

    LogLevel(int index) {
        this.value = index;
    }

    int value;

    public int getValue() {
        return value;
    }
}
