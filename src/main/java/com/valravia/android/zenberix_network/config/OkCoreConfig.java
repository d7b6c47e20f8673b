/*
 * Holds network settings collected through the nested Builder. The private constructor uses them
 * to assemble an OkHttp client with 60-second read, write and connect timeouts, connection retry,
 * HTTP/1.1 only and a logging interceptor. Callers chain setters on Builder, call Build, then read
 * the finished client from getClient. The OkHttp builder it came from is available through
 * getOkBuilder.
 */
package com.valravia.android.zenberix_network.config;

import com.valravia.android.zenberix_network.constants.Constants;
import com.valravia.android.zenberix_network.interceptor.HttpLogInterceptor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class OkCoreConfig {

    /**
     * The default from Constants.TIMEOUT_TIME is overwritten in the constructor by the Builder
     * value, which is 0 when setTimeOut was never called.
     */
    private long timeOut = Constants.TIMEOUT_TIME;

    private File cachePath;
    private int cacheSize;
    private String[] monitorHosts;
    private int sussCode;

    private OkHttpClient.Builder okBuilder;
    private OkHttpClient okHttpClient;

    /**
     * Creates an OkHttp disk cache in cachePath, bounded by cacheSize bytes. It requires cachePath
     * to be non-null.
     */
    private Cache createCache() {
        return new Cache(cachePath, cacheSize);
    }

    public OkHttpClient getClient() {
        return okHttpClient;
    }

    public String[] getMonitorHosts() {
        return monitorHosts;
    }

    public int getSuccessCode() {
        return 0;
    }

    public OkHttpClient.Builder getOkBuilder() {
        return okBuilder;
    }

    private OkCoreConfig(Builder abuilder) {
        this.timeOut = abuilder.timeOut;
        this.sussCode = abuilder.sussCode;
        this.cachePath = abuilder.cachePath;
        this.cacheSize = abuilder.cacheSize;
        this.monitorHosts = abuilder.hosts;

        HttpLogInterceptor interceptor = new HttpLogInterceptor();
        interceptor.setPrintLevel(HttpLogInterceptor.Level.NONE);
        interceptor.setColorLevel(Level.INFO);

        // Limiting protocols to HTTP/1.1 stops OkHttp from negotiating HTTP/2.
        // retryOnConnectionFailure lets OkHttp retry certain connection problems without reporting
        // them.
        okBuilder =  new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(interceptor);

        // The client is built once here, so later changes made through getOkBuilder do not alter
        // what getClient returns.
        okHttpClient = okBuilder.build();

    }

    /**
     * Mutable setter chain in which each setter returns the same Builder. Fields never set keep
     * Java defaults (null or 0) when Build runs.
     */
    public static class Builder {
        private long timeOut;
        private File cachePath;
        private int cacheSize;
        private int sussCode;
        private String[] hosts;

        /**
         * Each call constructs a new OkCoreConfig and therefore a new OkHttpClient with its own
         * connection pool and dispatcher.
         */
        public OkCoreConfig Build() {
            return new OkCoreConfig(this);
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setMonitorHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setSussCode(int sussCode) {
            this.sussCode = sussCode;
            return this;
        }

        public Builder setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

    }
}
