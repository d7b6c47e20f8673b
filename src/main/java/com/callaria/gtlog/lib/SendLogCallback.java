/*
 * Callback interface receiving the outcome of a single log upload.
 */
package com.callaria.gtlog.lib;

/**
 * Told the result of one log file upload: the HTTP status code (-1 when the request failed) and
 * the response body.
 */
public interface SendLogCallback {
    void onLogSendCompleted(int statusCode, byte[] data);
}
