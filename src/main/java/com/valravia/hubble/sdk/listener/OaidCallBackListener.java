/*
 * Callback in the sdk package for an asynchronous OAID lookup.
 */
package com.valravia.hubble.sdk.listener;

/**
 * Receives the OAID and whether the device supports it.
 */
public interface OaidCallBackListener {
    void oaidBack(boolean isSupport, String oaid);
}
