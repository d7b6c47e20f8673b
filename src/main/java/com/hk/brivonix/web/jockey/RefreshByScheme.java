/*
 * Bridge handler registered as "refreshByScheme" that reloads the current page when a scheme
 * string carried in the payload refers back to itself.
 */
package com.hk.brivonix.web.jockey;

import android.net.Uri;
import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "refreshByScheme")
public class RefreshByScheme extends JockeyHandler {

    @Override
    protected void perform(Map<Object, Object> obj) {
        String url = (String) obj.get("scheme");
        if (url != null) {
            // Parsing happens on two levels. The payload's "scheme" string is read as a URI, and
            // its own "scheme" query parameter is parsed with BJUrl. The page reloads only when
            // that inner URL's "a" parameter equals the original payload string.
            String scheme = Uri.parse(url).getQueryParameter("scheme");
            if (!TextUtils.isEmpty(scheme) && CommonJockeyHandler.getInstance().checkTimeRequire("refreshByScheme")) {
                BJUrl refresh = BJUrl.parse(scheme);
                if (refresh != null && url.equals(refresh.getParameters().get("a"))) {
                    CommonJockeyHandler.getInstance().getWebViewContainer().getWebView().reload();
                }
            }
        }
    }
}
