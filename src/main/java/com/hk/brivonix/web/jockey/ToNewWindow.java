/*
 * Opens a new web page through CommonJumper, built from the map's url and title, with the current
 * web view's URL as its reference.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.WebPageParams;

import java.util.Map;

/**
 * 打开新的页面
 */
@BJJockey(name = "toNewWindow")
public class ToNewWindow extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            String url = (String) map.get("url");
            String title = (String) map.get("title");
            // The reference is read from the web view at call time, so it records the address
            // shown when the request arrived. Without a container, no page opens.
            CommonJumper.toWebPage(
                    WebPageParams.newBuilder().url(url).title(title).reference(CommonJockeyHandler.getInstance()
                            .getWebViewContainer().getWebView().getUrl()).build());
        }
    }
}
