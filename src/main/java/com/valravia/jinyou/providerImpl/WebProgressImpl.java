/*
 * Registers under the ARouter path /app/progress a provider that forwards each WebView
 * load-progress update to the instrumentation client's JS monitor; the Context initializer is
 * empty.
 */
package com.valravia.jinyou.providerImpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.web.service.IWebProgressProvider;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.sdk.WebView;

@Route(path = "/app/progress")
public class WebProgressImpl implements IWebProgressProvider {


    @Override
    public void progressChange(WebView webView, int newProgress) {
        // A null WebView is skipped, so the monitor is only called with a real view.
        if (webView != null) {
            NBSWebChromeX5Client.initJSMonitorX5(webView, newProgress);
        }
    }
    @Override
    public void init(Context context) {

    }
}
