/*
 * Handler for the joinQQGroup bridge name that appends the key argument to a fixed action URL and
 * sends that URL through BJActionUtil.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJJockey(name = "joinQQGroup")
public class JoinQQGroup extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> map) {
        String key = (String) map.get("key");
        // The key is concatenated as is, without encoding, and a missing key becomes the literal
        // text null in the URL.
        BJActionUtil.sendToTarget(BaseApplication.getInstance(), "bjhlstudent://o.c?a=joinQQGroup&key=" + key);
    }
}
