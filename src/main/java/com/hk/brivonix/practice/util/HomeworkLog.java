/*
 * Joins the parts into one line and passes it to GTLog's w call, e.g. log("A", "b", "x", "y")
 * writes "A->b | x | y".
 */
package com.hk.brivonix.practice.util;

import com.callaria.gtlog.GTLog;

/**
 * Homework trace log: "class->method" lines written to GTLog under the homework tag.
 */
public class HomeworkLog {
    private static final String TAG = "Homework";

    public static void log(String className, String method, String... messages) {
        StringBuilder builder = new StringBuilder(className).append("->").append(method);
        for (String message : messages) {
            builder.append(" | ").append(message);
        }
        GTLog.INSTANCE.w(TAG, builder.toString());
    }
}
