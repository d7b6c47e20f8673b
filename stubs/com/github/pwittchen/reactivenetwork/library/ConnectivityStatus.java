// Stand-in for ReactiveNetwork for RxJava 1 (com.github.pwittchen.reactivenetwork.library.ConnectivityStatus):
// the served 0.1.5 lacks the `description` field that the callers read.
package com.github.pwittchen.reactivenetwork.library;

public enum ConnectivityStatus {
    UNKNOWN("unknown"),
    WIFI_CONNECTED("connected to WiFi"),
    WIFI_CONNECTED_HAS_INTERNET("connected to WiFi (Internet available)"),
    WIFI_CONNECTED_HAS_NO_INTERNET("connected to WiFi (Internet not available)"),
    MOBILE_CONNECTED("connected to mobile network"),
    OFFLINE("offline");

    public final String description;

    ConnectivityStatus(String description) {
        this.description = description;
    }
}
