/*
 * Bridge handler registered as "hideTitleBar" that calls hideTitleBarHandler on the current web
 * container and does nothing when no container is set. It applies no checkTimeRequire gate and
 * ignores the payload.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;

import java.util.Map;

@BJJockey(name = "hideTitleBar")
public class HideTitleJockey extends JockeyHandler {

    @Override
    protected void perform(Map<Object, Object> obj) {
        DefaultWebViewContainer webContainer;
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            webContainer = CommonJockeyHandler.getInstance().getWebViewContainer();
            webContainer.hideTitleBarHandler();
        }
    }
}
