/*
 * Supplies the API host and the two endpoint URLs built on it. getApiHost prefers the domainName
 * in AppContext's play parameters and otherwise uses the built-in host with a trailing slash.
 */
package com.valravia.player.sdk.base.api;

import android.text.TextUtils;

import com.valravia.player.sdk.manager.AppContext;

/**
 * 请求URL
 */
public class URLContainer {

    private static final String HOST_API_URL = "http://sapi.example";
    private static final String HOST_BETA_API_URL = "http://beta-sapi.example";
    private static final String HOST_TEST_API_URL = "http://dev-sapi.example";
    private static final String[] HOST_API_ARRAY = {HOST_API_URL,HOST_BETA_API_URL, HOST_TEST_API_URL};

    /**
     * Computed once when the class initializes, so domainName must already be set in AppContext by
     * then; later changes are not seen.
     */
    public static final String fetchInfoUrl = getApiHost() + "video/fetchInfo";
    public static final String decodeInfoUrl = getApiHost() + "video/decodeInfo";


    /**
     * A non-empty domainName is returned unchanged, so it must itself end with '/' for the
     * appended paths to form valid URLs.
     */
    public static String getApiHost(){
        String host = AppContext.getInstance().playParams.domainName;
        if(TextUtils.isEmpty(host)){
            // callers append paths directly, so the host must end with '/'
            host = HOST_API_URL + "/";
        }

        return host;
    }
}
