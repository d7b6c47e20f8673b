/*
 * Answers the getCheckLogin bridge call by sending setCheckLogin to the current web view, with
 * isLogin set to 1 when the user holder reports a login and to 0 otherwise.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.HashMap;
import java.util.Map;

@BJJockey(name = "getCheckLogin")
public class GetCheckLogin extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        Map<String, Object> params = new HashMap<>();
        DefaultWebViewContainer webView = CommonJockeyHandler.getInstance().getWebViewContainer();

        if (UserHolderUtil.getUserHolder().checkLogin()) {
            params.put("isLogin", 1);
        } else {
            params.put("isLogin", 0);
        }

        // With no web view container the login state is still read, but no reply is sent.
        if (webView != null) {
            CommonJockeyHandler.getInstance().getJockey().send("setCheckLogin", webView.getWebView(), params);
        }
    }
}
