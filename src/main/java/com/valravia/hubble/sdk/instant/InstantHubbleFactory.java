/*
 * Builds a HubbleClient for instant messages that reports in real time with retrying turned off.
 * InstantApiService uploads the messages and InstantMessageHandler handles them.
 */
package com.valravia.hubble.sdk.instant;

import com.valravia.hubble.sdk.HubbleClient;
import com.valravia.hubble.sdk.Strategy;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;

public class InstantHubbleFactory {

    public static HubbleClient<InstantMessage, Message> getInstantHubbleClient() {
        Strategy strategy = new Strategy.Builder()
                .setReportMode(ReportMode.realTime)   // 立即上报
                .supportRetry(false)                  // 不支持失败重传
                .setDelayCount(1)                     // 不支持延迟 & 聚合
                .setReportCount(5)
                .setRetryTimes(0)                     // 不支持重试
                .build();

        // A new client is built on every call; nothing is cached, so callers that want one shared
        // client must keep it themselves.
        HubbleClient<InstantMessage, Message> hubbleClient = new HubbleClient.Builder<InstantMessage, Message>()
                .api(new InstantApiService())
                .setMessageHandler(new InstantMessageHandler())
                .config(strategy)
                .build();
        return hubbleClient;
    }
}
