/*
 * Wraps android.util.Log behind five boolean switches taken from one bit mask. Each call checks
 * its level's switch first and then logs, putting an empty string in place of a null message. The
 * mask is applied once in the static initializer and again on every setLogLevel call. Overloads
 * without a tag log under this class's simple name, and overloads with a Throwable pass it on to
 * Log.
 */
package com.valravia.xg.push.utils;

public class BJLog {

    private static final String TAG = BJLog.class.getSimpleName();
    /**
     * Each level is its own flag plus all more severe flags. DEBUG 30 = 16+8+4+2, so only VERBOSE
     * (1) is off; INFO 28 = 16+8+4; WARN 24 = 16+8; ERROR is 16. VERBOSE 31 turns every flag on,
     * and OFF 0 turns every flag off.
     */
    public static final int LOG_LEVEL_OFF = 0;
    public static final int LOG_LEVEL_ERROR = 16;
    public static final int LOG_LEVEL_WARN = 24;
    public static final int LOG_LEVEL_INFO = 28;
    public static final int LOG_LEVEL_DEBUG = 30;
    public static final int LOG_LEVEL_VERBOSE = 31;

    /**
     * One bit per level, each tested with a bitwise AND, so setLogLevel accepts any combination of
     * bits, not only the LOG_LEVEL values.
     */
    public static final int LOG_FLAG_VERBOSE = 1;
    public static final int LOG_FLAG_DEBUG = 2;
    public static final int LOG_FLAG_INFO = 4;
    public static final int LOG_FLAG_WARN = 8;
    public static final int LOG_FLAG_ERROR = 16;

    /**
     * Cached results of the mask tests, read by every logging call; they change only when
     * setLogLevel runs.
     */
    private static boolean VERBOSE = false;
    private static boolean DEBUG = false;
    private static boolean INFO = false;
    private static boolean WARN = false;
    private static boolean ERROR = false;


    /**
     * Starts at 31, so every level logs until setLogLevel is called.
     */
    private static int mLogLevel = LOG_LEVEL_VERBOSE;

    static {
        // Runs after mLogLevel is assigned, because static initializers execute in text order;
        // with 31, all five switches become true.
        VERBOSE = (mLogLevel & LOG_FLAG_VERBOSE) > 0;
        DEBUG = (mLogLevel & LOG_FLAG_DEBUG) > 0;
        INFO = (mLogLevel & LOG_FLAG_INFO) > 0;
        WARN = (mLogLevel & LOG_FLAG_WARN) > 0;
        ERROR = (mLogLevel & LOG_FLAG_ERROR) > 0;
    }

    /***
     * 设置LOG等级
     *
     */
    public static void setLogLevel(int logLevelFlag) {
        // Accepts any mask; for example, 20 (16+4) enables ERROR and INFO but not WARN, since each
        // switch reads only its own bit.
        mLogLevel = logLevelFlag;
        VERBOSE = (mLogLevel & LOG_FLAG_VERBOSE) > 0;
        DEBUG = (mLogLevel & LOG_FLAG_DEBUG) > 0;
        INFO = (mLogLevel & LOG_FLAG_INFO) > 0;
        WARN = (mLogLevel & LOG_FLAG_WARN) > 0;
        ERROR = (mLogLevel & LOG_FLAG_ERROR) > 0;
    }

    /**
     * When DEBUG is off the call does nothing; the null-to-empty swap happens only when a line is
     * actually written.
     */
    public static void d(String tag, String message) {
        if (DEBUG) {
            android.util.Log.d(tag, message == null ? "" : message);
        }
    }

    public static void e(String tag, String message) {
        if (ERROR) {
            android.util.Log.e(tag, message == null ? "" : message);
        }
    }

    public static void i(String tag, String message) {
        if (INFO) {
            android.util.Log.i(tag, message == null ? "" : message);
        }
    }

    public static void v(String tag, String message) {
        if (VERBOSE) {
            android.util.Log.v(tag, message == null ? "" : message);
        }
    }

    public static void w(String tag, String message) {
        if (WARN) {
            android.util.Log.w(tag, message == null ? "" : message);
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (DEBUG) {
            android.util.Log.d(tag, message == null ? "" : message, t);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (ERROR) {
            android.util.Log.e(tag, message == null ? "" : message, t);
        }
    }

    public static void i(String tag, String message, Throwable t) {
        if (INFO) {
            android.util.Log.i(tag, message == null ? "" : message, t);
        }
    }

    public static void v(String tag, String message, Throwable t) {
        if (VERBOSE) {
            android.util.Log.v(tag, message == null ? "" : message, t);
        }
    }

    public static void w(String tag, String message, Throwable t) {
        if (WARN) {
            android.util.Log.w(tag, message == null ? "" : message, t);
        }
    }

    /**
     * The overloads from here on log under BJLog's own tag.
     */
    public static void d(String message) {
        if (DEBUG) {
            android.util.Log.d(TAG, message == null ? "" : message);
        }
    }

    public static void e(String message) {
        if (ERROR) {
            android.util.Log.e(TAG, message == null ? "" : message);
        }
    }

    public static void i(String message) {
        if (INFO) {
            android.util.Log.i(TAG, message == null ? "" : message);
        }
    }

    public static void v(String message) {
        if (VERBOSE) {
            android.util.Log.v(TAG, message == null ? "" : message);
        }
    }

    public static void w(String message) {
        if (WARN) {
            android.util.Log.w(TAG, message == null ? "" : message);
        }
    }

    public static void d(String message, Throwable t) {
        if (DEBUG) {
            android.util.Log.d(TAG, message == null ? "" : message, t);
        }
    }

    public static void e(String message, Throwable t) {
        if (ERROR) {
            android.util.Log.e(TAG, message == null ? "" : message, t);
        }
    }

    public static void i(String message, Throwable t) {
        if (INFO) {
            android.util.Log.i(TAG, message == null ? "" : message, t);
        }
    }

    public static void v(String message, Throwable t) {
        if (VERBOSE) {
            android.util.Log.v(TAG, message == null ? "" : message, t);
        }
    }

    public static void w(String message, Throwable t) {
        if (WARN) {
            android.util.Log.w(TAG, message == null ? "" : message, t);
        }
    }
}
