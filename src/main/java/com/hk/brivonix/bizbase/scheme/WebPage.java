/*
 * Handles the url action by decoding the url parameter and opening it in the in-app web page.
 * Links containing duiba/login go to BizBaseJumper.shop instead, and nothing happens without a url
 * key.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.web.WebPageParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * desc : H5Url跳转
 */
@BJAction(name = BizbaseSchemePath.WEB_URL)
public class WebPage extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context mContext, String uri, Map<String, String> params) {
        if (params.containsKey("url")) {
            String url = params.get("url");
            try {
                url = URLDecoder.decode(params.get("url"), "utf-8");
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = URLDecoder.decode(url, "utf-8");
                }
                // Checked after decoding so an encoded path still matches; the return skips the
                // web page.
                if (url.contains("duiba/login")) {
                    // 商城免登登录
                    BizBaseJumper.shop(mContext);
                    return;
                }

            } catch (UnsupportedEncodingException e) {
                // After this exception the page still opens with url as it stood when decoding
                // stopped.
                e.printStackTrace();
            }
            CommonJumper.toWebPage(WebPageParams.newBuilder().url(url).build());
        }
    }

}
