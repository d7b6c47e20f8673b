/*
 * Registers under the ARouter path /app/init a provider that hands a WebView to the
 * instrumentation client's bridge; the Context overload does nothing.
 */
package com.valravia.jinyou.providerImpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.web.service.IWebInitProvider;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.sdk.WebView;

@Route(path = "/app/init")
public class WebInitImpl implements IWebInitProvider {

    @Override
    public void init(WebView webView) {
        NBSWebChromeX5Client.addWebViewBridge(webView);
    }

    @Override
    public void init(Context context) {

    }
}
