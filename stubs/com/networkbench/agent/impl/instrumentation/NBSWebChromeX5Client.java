// Stand-in for the Tingyun APM agent (com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client),
// which Maven Central does not serve. Web page monitoring is a remote service and is not rebuilt:
// no bridge is added to the WebView and no script is injected.
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class NBSWebChromeX5Client {

    public static void addWebViewBridge(WebView webView) {
    }

    public static void initJSMonitorX5(WebView webView, int newProgress) {
    }
}
