/*
 * Passes the map's url value to BJActionUtil.sendToTarget along with the container's activity.
 * Nothing happens when there is no container or no activity.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.Map;

/**
 * 打开新的在线页面
 */
@BJJockey(name = "toNewOnlineWindow")
public class ToNewOnlineWindow extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> m) {
        // The value must be a String or null; a missing key passes null on.
        String url = (String) m.get("url");
        DefaultWebViewContainer container = CommonJockeyHandler.getInstance().getWebViewContainer();
        if (container != null && container.getActivity() != null) {
            BJActionUtil.sendToTarget(container.getActivity(), url);
        }
    }
}
