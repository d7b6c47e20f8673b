/*
 * Internal tag-and-message diagnostic hooks that the logger and uploader call about their own
 * state.
 */
package com.zenberix.log;

/**
 * 日志包装器
 */
class LogWrapper {

    private final static boolean enableLog = false;

    static void d(String tag, String content) {
    }

    static void e(String tag, String content) {
    }

    static void i(String tag, String content) {
    }
}
