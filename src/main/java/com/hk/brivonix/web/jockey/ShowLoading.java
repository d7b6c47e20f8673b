/*
 * When called, starts the loading overlay on the shared web view container; the parameter map is
 * ignored.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

/**
 * 蒙板
 */
@BJJockey(name = "showLoading")
public class ShowLoading extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        // If the singleton holds no container, the call does nothing.
        if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
            CommonJockeyHandler.getInstance().getWebViewContainer().startLoading();
        }
    }
}
