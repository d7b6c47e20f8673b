/*
 * Answers getUserInfo, throttled through checkTimeRequire under that name, with setUserInfo
 * carrying the auth token and the user model as JSON. Unlike getLoginInfo, a logged-out call is
 * not dropped: the reply is handed to the callback given to CommonJumper.login.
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
 * 获取用户信息
 *
 */
@BJJockey(name = "getUserInfo")
public class GetUserInfo extends JockeyHandler {

    /**
     * Sends through CommonJockeyHandler.send and its getWebView directly, with no check for a
     * missing web view container, unlike the container-based handlers.
     */
    private void sendInfo() {
        Map<String, Object> params = new HashMap<>();
        UserModel user = UserHolderUtil.getUserHolder().getUser();
        Gson gson = new Gson();
        String userInfo = gson.toJson(user);
        params.put("auth_token", UserHolderUtil.getUserHolder().getAutoAuth());
        params.put("user_info", userInfo);
        CommonJockeyHandler.getInstance().send("setUserInfo", CommonJockeyHandler.getInstance()
                .getWebView(), params);
    }

    @Override
    protected void a(Map<Object, Object> map) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire("getUserInfo")) {
            return;
        }
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            sendInfo();
        } else {
            // sendInfo is deferred to the callback passed to CommonJumper.login, so the reply
            // depends on that callback being invoked.
            CommonJumper.login(() -> sendInfo());
        }
    }
}
