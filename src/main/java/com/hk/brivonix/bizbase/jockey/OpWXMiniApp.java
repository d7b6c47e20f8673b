/*
 * Handler for the miniApp bridge name that passes the scheme argument unchanged to BJActionUtil
 * with the application context.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJJockey(name = "miniApp")
public class OpWXMiniApp extends JockeyHandler{

    @Override
    protected void a(Map<Object, Object> map) {
        String scheme = (String) map.get("scheme");
        // Only a null scheme is skipped, so an empty string is still sent.
        if(scheme != null){
            BJActionUtil.sendToTarget(BaseApplication.getInstance(), scheme);
        }

    }
}
