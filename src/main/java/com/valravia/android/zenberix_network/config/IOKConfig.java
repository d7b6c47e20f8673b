/*
 * Contract exposing a configured OkHttp client and its numeric success code.
 */
package com.valravia.android.zenberix_network.config;

import okhttp3.OkHttpClient;

public interface IOKConfig {
    OkHttpClient getClient();
    int getSuccessCode();
}
