/*
 * Bridge handler annotated as "urlSchemeRoute" that forwards the payload's "url" value, converted
 * with String.valueOf, to BJActionUtil.sendToTarget with the application context.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "urlSchemeRoute")
public class SchemeRoute extends JockeyHandler {
    @Override
    protected void perform(Map<Object, Object> obj) {
        // Messages without a url stop here, before checkTimeRequire is called.
        if (obj.get("url") != null && CommonJockeyHandler.getInstance().checkTimeRequire("urlSchemeRoute")) {
            BJActionUtil.sendToTarget(BaseApplication.getInstance(), String.valueOf(obj.get("url")));
        }
    }
}
