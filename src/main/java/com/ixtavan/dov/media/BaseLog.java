/*
 * Contract for logs that take id-tagged messages and render into a StringBuilder.
 */
package com.ixtavan.dov.media;

public interface BaseLog {
    void addLog(int id, String msg);

    void getLogContent(StringBuilder sb);

    String getName();
}
