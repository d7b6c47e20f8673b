/*
 * Static wrappers that forward messages to ZenbeRixFileLogger, using the given class's simple name
 * as the log tag.
 */
package com.zenberix.wzzbvideoplayer.log;

import com.zenberix.log.ZenbeRixFileLogger;

public class BJFileLog {

    /**
     * A null clazz throws NullPointerException from getSimpleName before anything is logged.
     */
    public static void d(Class clazz, String msg) {
        ZenbeRixFileLogger.d(clazz.getSimpleName(), msg);
    }

    public static void e(Class clazz, String msg) {
        ZenbeRixFileLogger.e(clazz.getSimpleName(), msg);
    }

    public static void i(Class clazz, String msg) {
        ZenbeRixFileLogger.i(clazz.getSimpleName(), msg);
    }

    public static void w(Class clazz, String tag,String msg) {
        ZenbeRixFileLogger.w(clazz.getSimpleName(), msg);
    }

    /**
     * start and stop act on the shared ZenbeRixFileLogger instance, so they affect every caller.
     */
    public static void start() {
        // Later messages reach the file log only as the shared logger handles them between start
        // and stop.
        ZenbeRixFileLogger.getInstance().start();
    }

    public static void stop() {
        ZenbeRixFileLogger.getInstance().stop();
    }
}
