/*
 * Callback in the sdk package for an asynchronously obtained device id.
 */
package com.valravia.hubble.sdk.listener;

/**
 * Receives the device id; empty when none could be had.
 */
public interface DidCallBackListener {
    void didCallBack(String did);
}
