/*
 * Forwards each params map to the listener under the module name "networkv2", with the map's
 * interface_name entry as the message. That message is null when the entry is absent.
 */
package com.baijiahulian.common.networkv2;

import java.util.HashMap;

/**
 * Hands the statistics of each request that NetMonitorInterceptor records to the listener set
 * with BJNetworkClient.Builder.setEnableHubble.
 */
public class NetworkHubbleManager {

    public interface OnHubbleListener {
        void onEvent(String module, String message, HashMap<String, String> params);
    }

    private final OnHubbleListener mListener;

    public NetworkHubbleManager(OnHubbleListener listener) {
        mListener = listener;
    }

    public void onEvent(HashMap<String, String> params) {
        mListener.onEvent("networkv2", params.get("interface_name"), params);
    }
}
