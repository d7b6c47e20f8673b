/*
 * Static front for one replaceable ILogger; messages are dropped while none is set.
 */
package com.ixtavan.rock.utils;

/**
 * The client's log: silent until a logger is set (RockBuilder.setLoggingEnabled or
 * RockClient.setLogger).
 */
public class Logger {

    public interface ILogger {
        void d(String msg);

        void e(String msg);
    }

    /**
     * volatile so that a logger set on one thread is seen by the others.
     */
    private static volatile ILogger logger;

    public static void setLogger(ILogger iLogger) {
        logger = iLogger;
    }

    public static void d(String msg) {
        // Copies the field first, so a concurrent setLogger(null) cannot clear it between the
        // check and the call.
        ILogger l = logger;
        if (l != null) {
            l.d(msg);
        }
    }

    public static void e(String msg) {
        ILogger l = logger;
        if (l != null) {
            l.e(msg);
        }
    }
}
