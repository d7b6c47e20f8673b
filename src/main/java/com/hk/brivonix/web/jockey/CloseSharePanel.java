/*
 * Bridge handler that, on each message, only looks up the current web container from
 * CommonJockeyHandler and ignores the payload.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

public class CloseSharePanel extends JockeyHandler {

    @Override
    protected void perform(Map<Object, Object> obj) {
        CommonJockeyHandler.getInstance().getWebViewContainer();
    }
}
