package com.ixtavan.lib.utils;

/**
 * Each method takes a tag and a message.
 */
public interface Logger {
    void d(String s, String s1);

    void e(String s, String s1);

    void i(String s, String s1);

    void v(String s, String s1);

    void w(String s, String s1);
}
