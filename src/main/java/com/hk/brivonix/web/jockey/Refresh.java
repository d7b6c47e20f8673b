/*
 * Bridge handler registered as "refreshByUrl" that reloads the current page when the payload names
 * that page.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.Map;

@BJJockey(name = "refreshByUrl")
public class Refresh extends JockeyHandler {

    @Override
    protected void perform(Map<Object, Object> obj) {
        DefaultWebViewContainer webContainer = CommonJockeyHandler.getInstance().getWebViewContainer();
        String url = (String) obj.get("url");
        if (webContainer != null && url != null && CommonJockeyHandler.getInstance().checkTimeRequire("refreshByUrl")) {
            // Uses exact string equality with the WebView's current URL, so a trailing slash or
            // extra query on either side means no reload. A missing container or url stops
            // earlier, before checkTimeRequire is reached.
            if (url.equals(webContainer.getWebView().getUrl())) {
                webContainer.getWebView().reload();
            }
        }
    }
}
