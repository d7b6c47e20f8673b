/*
 * A volatile flag gates every write. Lines logged before start or after stop are dropped, not
 * buffered, and the flag is shared by the whole process.
 */
package com.zenberix.livecore.utils;

import com.zenberix.log.ZenbeRixFileLogger;

/**
 * The room's log file: between start() (entering a room) and stop() (leaving it) each line goes to
 * ZenbeRixFileLogger, tagged with the class that wrote it.
 */
public class LPFileLog {

    /**
     * volatile lets a start or stop on one thread take effect at once for writers on other
     * threads.
     */
    private static volatile boolean started;

    public static void start() {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    public static void d(Class<?> cls, String msg) {
        if (started) ZenbeRixFileLogger.d(cls.getSimpleName(), msg);
    }

    public static void i(Class<?> cls, String msg) {
        if (started) ZenbeRixFileLogger.i(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        if (started) ZenbeRixFileLogger.e(cls.getSimpleName(), msg);
    }
}
