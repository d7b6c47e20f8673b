/*
 * Builds a new HubbleClient for performance messages on every call. It wires in PApiService for
 * upload, PMessageHandler for storage, and the configuration from Strategy.getDfeConfig().
 */
package com.valravia.hubble.sdk.shunt.performance;

import com.valravia.hubble.sdk.HubbleClient;
import com.valravia.hubble.sdk.Strategy;
import com.valravia.hubble.sdk.model.Message;

/**
 * 实时性能HubbleClient工厂，以方便调用。
 */
public class PerformanceHubbleFactory {
    public static HubbleClient<PerformanceMsg, Message> getPerformanceClient() {
        return new HubbleClient.Builder().api(new PApiService()).setMessageHandler(new PMessageHandler()).config(Strategy.getDfeConfig()).build();
    }
}
