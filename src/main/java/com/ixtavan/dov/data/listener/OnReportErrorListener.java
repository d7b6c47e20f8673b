/*
 * Callback interface with one method, which takes the report as string key-value pairs.
 */
package com.ixtavan.dov.data.listener;

import java.util.HashMap;

/**
 * Receives the data source's collected report of a file when it is sent.
 */
public interface OnReportErrorListener {
    void onReportError(HashMap<String, String> reportInfo);
}
