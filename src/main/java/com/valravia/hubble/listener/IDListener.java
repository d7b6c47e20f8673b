/*
 * Combined callback that delivers the device-id and OAID results in one call.
 */
package com.valravia.hubble.listener;

/**
 * Receives the device id together with the OAID and whether the device supports it.
 */
public interface IDListener {
    void onResult(String did, String oaid, boolean isSupport);
}
