/*
 * Callback for an asynchronous OAID lookup.
 */
package com.valravia.hubble.listener;

/**
 * Receives the OAID and whether the device supports it; the OAID is empty when unsupported.
 */
public interface OAIDListener {
    void onResult(boolean isSupport, String oaid);
}
