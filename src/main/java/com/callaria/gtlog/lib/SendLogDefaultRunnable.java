/*
 * Uploads one file by HTTP POST and hands the result to a callback. The public setters give the
 * url, headers and callback, and the package setter gives the file, all before run. run streams
 * the file as the request body and reads either the normal or the error response. It always calls
 * the callback last, even after an IO failure, with whatever status and body it got.
 */
package com.callaria.gtlog.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts one log file to the upload url with the request headers, then reports the status and the
 * response body to the callback. Logan sets the file before each run.
 */
public class SendLogDefaultRunnable implements Runnable {

    /**
     * Applied to both connecting and reading, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private String mUploadLogUrl;
    private Map<String, String> mRequestHeaders;
    private SendLogCallback mSendLogCallback;
    private File mUploadLogFile;

    public void setUrl(String url) {
        mUploadLogUrl = url;
    }

    public void setRequestHeader(Map<String, String> headers) {
        mRequestHeaders = headers;
    }

    public void setSendLogCallback(SendLogCallback callback) {
        mSendLogCallback = callback;
    }

    void setUploadLogFile(File file) {
        mUploadLogFile = file;
    }

    @Override
    public void run() {
        // These stay -1 and empty if the request fails before a response code is read, and the
        // callback then receives them.
        int statusCode = -1;
        byte[] data = new byte[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUploadLogUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (mRequestHeaders != null) {
                for (Map.Entry<String, String> entry : mRequestHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Both streams are closed before getResponseCode, so the request body is complete
            // before the response is read.
            try (InputStream in = new FileInputStream(mUploadLogFile);
                 OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            statusCode = connection.getResponseCode();
            // Codes 400 and above have their body on the error stream, and getInputStream throws
            // for them. Either stream may be null, which leaves data empty.
            InputStream response = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (response != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = response) {
                    copy(in, body);
                }
                data = body.toByteArray();
            }
        } catch (IOException e) {
            // Failures are swallowed and printed only when Logan.sDebug is set; the callback below
            // still runs.
            if (Logan.sDebug) {
                e.printStackTrace();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called on the thread that ran this runnable, after the connection is closed.
        if (mSendLogCallback != null) {
            mSendLogCallback.onLogSendCompleted(statusCode, data);
        }
    }

    /**
     * Copies until end of stream in 8 KB chunks; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
