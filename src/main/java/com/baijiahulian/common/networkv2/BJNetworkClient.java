package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The OkHttp client that every call of a BJNetRequestManager runs on, set up through its Builder.
 */
public class BJNetworkClient {

    private final OkHttpClient mOkHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static class Builder {

        private boolean mEnableLog;
        private int mConnectTimeout = 10;
        private int mReadTimeout = 10;
        private int mWriteTimeout = 10;

        /**
         * Logs each request and response, bodies included.
         */
        public Builder setEnableLog(boolean enableLog) {
            mEnableLog = enableLog;
            return this;
        }

        public Builder setConnectTimeoutAtSeconds(int seconds) {
            mConnectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeoutAtSeconds(int seconds) {
            mReadTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeoutAtSeconds(int seconds) {
            mWriteTimeout = seconds;
            return this;
        }

        public BJNetworkClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mWriteTimeout, TimeUnit.SECONDS);
            if (mEnableLog) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
            }
            return new BJNetworkClient(builder.build());
        }
    }
}
