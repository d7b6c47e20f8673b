/*
 * Jockey handler registered as toDefaultBrowser. Its method a reads the "url" entry from the
 * page's message and hands a view intent for that url to the current web view container.
 */
package com.hk.brivonix.web.jockey;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

/**
 * 用系统默认浏览器打开链接
 */
@BJJockey(name = "toDefaultBrowser")
public class ToBrowser extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> m) {
        Object url = m.get("url");
        DefaultWebViewContainer container = CommonJockeyHandler.getInstance().getWebViewContainer();
        // Does nothing when there is no container or when the url is null or empty.
        if (container != null && url != null && !TextUtils.isEmpty(url.toString())) {
            container.startPage(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        }
    }
}
