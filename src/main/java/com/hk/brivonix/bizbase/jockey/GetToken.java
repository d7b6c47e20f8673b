/*
 * Answers getAuthToken by sending setAuthToken, carrying the user holder's auth token, to the
 * current web view container.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.HashMap;
import java.util.Map;

@BJJockey(name = "getAuthToken")
public class GetToken extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        Map<String, Object> params = new HashMap<>();
        DefaultWebViewContainer webView = CommonJockeyHandler.getInstance().getWebViewContainer();

        // With no container nothing is sent. The token is read without any login check.
        if (webView != null) {
            params.put("auth_token", UserHolderUtil.getUserHolder().getAutoAuth());
            CommonJockeyHandler.getInstance().getJockey().send("setAuthToken", webView.getWebView(), params);
        }
    }
}
