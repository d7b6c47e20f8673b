/*
 * Bridge handler registered as "goBack" that calls finishForResult on the current web container,
 * only when checkTimeRequire for "goBack" returns true; the payload is ignored.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "goBack")
public class GoBack extends JockeyHandler {
    @Override
    protected void perform(Map<Object, Object> obj) {
        if(CommonJockeyHandler.getInstance().checkTimeRequire("goBack")) {
            CommonJockeyHandler.getInstance().getWebViewContainer().finishForResult();
        }
    }
}
