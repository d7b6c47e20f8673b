/*
 * Answers getLoginInfo. For a logged-in user it sends setUserInfo with the auth token and the user
 * model as JSON. Otherwise it opens login and sends nothing, so the page has to ask again after
 * logging in.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.google.gson.Gson;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息，未登录时跳转登录
 */
@BJJockey(name = "getLoginInfo")
public class GetLoginInfo extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        // This check comes before the login check, so with no web view container even a logged-out
        // user is not sent to login.
        if (CommonJockeyHandler.getInstance().getWebViewContainer() == null) {
            return;
        }
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            Map<String, Object> params = new HashMap<>();
            UserModel user = UserHolderUtil.getUserHolder().getUser();
            Gson gson = new Gson();
            // user_info is sent as a JSON string nested inside the params map, not as an object,
            // so the page has to parse it again.
            String userInfo = gson.toJson(user);
            params.put("auth_token", UserHolderUtil.getUserHolder().getAutoAuth());
            params.put("user_info", userInfo);

            CommonJockeyHandler.getInstance().getJockey().send("setUserInfo", CommonJockeyHandler.getInstance().getWebViewContainer().getWebView(), params);
        } else {
            CommonJumper.login();
        }
    }
}
