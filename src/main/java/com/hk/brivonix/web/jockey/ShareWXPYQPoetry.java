/*
 * Bridge handler registered as "wxPoetrypyq" that shares to the WeChat timeline target, using
 * "coverUrl" as the image and adding the signed-in user's id to the link. It runs without any
 * checkTimeRequire gate.
 */
package com.hk.brivonix.web.jockey;

import com.valravia.plugins.share.interfac.SharePlatform;
import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

@BJJockey(name = "wxPoetrypyq")
public class ShareWXPYQPoetry extends JockeyHandler {
    @Override
    protected void perform(Map<Object, Object> obj) {

        String content = (String) obj.get("content");
        String title = (String) obj.get("title");
        String url = (String) obj.get("url");
        String img = (String) obj.get("coverUrl");
        // Appends a query rather than merging one, e.g. url "p" with user id 42 gives
        // "p?number=42".
        url += "?number=" + UserHolderUtil.getUserHolder().getUserId();
        SharePlatform.newBuilder().setPlatform("朋友圈").shareContext(BaseApplication.getInstance()).shareText(content).shareTitle(title).shareUrl(url).shareImageUrl(img).build().share();
    }
}
