/*
 * Bridge handler registered as "setSharePyq" that shares the title, content, url and the "img"
 * image to the WeChat timeline target through SharePlatform.
 */
package com.hk.brivonix.web.jockey;

import com.valravia.plugins.share.interfac.SharePlatform;
import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "setSharePyq")
public class ShareWXPYQJockey extends JockeyHandler {
    @Override
    protected void perform(Map<Object, Object> obj) {
        // Gated by checkTimeRequire under the key "setShareWeixin", which ShareWXJockey and
        // ShareWXPoetry also use.
        if (CommonJockeyHandler.getInstance().checkTimeRequire("setShareWeixin")) {
            String url = (String) obj.get("url");
            String content = (String) obj.get("content");
            String title = (String) obj.get("title");
            String img = (String) obj.get("img");
            SharePlatform.newBuilder().shareContext(BaseApplication.getInstance()).setPlatform("朋友圈").shareText(content).shareTitle(title).shareUrl(url).shareImageUrl(img).build().share();
        }
    }
}
