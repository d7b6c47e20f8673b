/*
 * Holds a mutable base host and builds the package list URL from it.
 */
package com.hk.zenvenix.offline.request;

/**
 * Host of the offline package list, switched by Config.initParameter.
 */
public class UrlConstant {

    public static String BASE_URL = "https://sapi.app.example/";

    public static void handleUrlState(boolean isOnline) {
        // BASE_URL is read on every getOfflineListUrl call, so a switch only affects later
        // requests.
        BASE_URL = isOnline ? "https://sapi.app.example/" : "https://test-sapi.app.example/";
    }

    public static String getOfflineListUrl() {
        return BASE_URL + "sapi/offline/packageList";
    }
}
