// Stand-in for Umeng analytics (com.umeng.analytics.AnalyticsConfig), which Maven Central does not serve.
// Analytics is a remote service and is not rebuilt: the channel is accepted and nothing is reported.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
