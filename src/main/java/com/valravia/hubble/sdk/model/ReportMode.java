/*
 * Upload policy choices; the constants carry no values of their own and are compared by identity.
 */
package com.valravia.hubble.sdk.model;

/**
 * When messages are uploaded: realTime whenever connected, wifiRealTime at once on Wi-Fi and in
 * batches on other networks, delay only in batches.
 */
public enum ReportMode {
    realTime,
    wifiRealTime,
    delay
}
