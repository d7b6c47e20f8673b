/*
 * Callback for an asynchronous device-id lookup.
 */
package com.valravia.hubble.listener;

/**
 * Receives the device id; empty when none could be had.
 */
public interface DidListener {
    void onResult(String did);
}
