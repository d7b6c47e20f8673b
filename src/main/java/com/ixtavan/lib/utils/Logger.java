/*
 * Logging contract with one method per level, each taking a tag and a message.
 */
package com.ixtavan.lib.utils;

public interface Logger {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);
}
