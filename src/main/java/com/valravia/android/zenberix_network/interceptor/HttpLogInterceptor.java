/*
 * Logs each HTTP exchange as two messages through the java.util.logging logger named OkCore. The
 * first goes out before the request is sent, and the second after its response returns, with the
 * elapsed time. The print level decides what goes into each message, and the color level is the
 * log level used for both.
 */
package com.valravia.android.zenberix_network.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Prints each request and its response at the print level, through java.util.logging at the color
 * level.
 */
public class HttpLogInterceptor implements Interceptor {

    /**
     * Each level includes everything the level before it prints.
     */
    public enum Level {
        NONE,       // nothing
        BASIC,      // request line, response code and time
        HEADERS,    // BASIC and the headers
        BODY        // HEADERS and the bodies
    }

    /**
     * Response bodies are logged up to 64 KiB.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger = Logger.getLogger("OkCore");
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The level is read once, so a concurrent setPrintLevel cannot change it halfway through
        // one exchange.
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            sb.append('\n').append(request.headers());
        }
        // Multipart bodies are never printed; other bodies are copied into a buffer and read as
        // UTF-8.
        if (level == Level.BODY && request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        logger.log(colorLevel, sb.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The timing covers only chain.proceed, so it counts the network and later interceptors,
        // but not the building of the request log.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (level != Level.BASIC) {
            sb.append('\n').append(response.headers());
        }
        if (level == Level.BODY) {
            // peekBody copies at most MAX_BODY bytes without consuming the body, so the caller can
            // still read the full response.
            sb.append(response.peekBody(MAX_BODY).string());
        }
        logger.log(colorLevel, sb.toString());
        return response;
    }
}
