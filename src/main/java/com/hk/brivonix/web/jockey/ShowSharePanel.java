/*
 * Triggers the share click on the shared web view container, ignoring the map. It acts only when a
 * container exists and the time check passes.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.Map;

/**
 * 点击分享按钮
 */
@BJJockey(name = "doSharePanel")
public class ShowSharePanel extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> m) {
        DefaultWebViewContainer container = CommonJockeyHandler.getInstance().getWebViewContainer();
        // The check key is the same string as the annotation name. The container is read once, so
        // the null test and the click use the same object.
        if (container != null && CommonJockeyHandler.getInstance().checkTimeRequire("doSharePanel")) {
            container.clickShare();
        }
    }
}
