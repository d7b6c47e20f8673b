/*
 * Registers the single pay handler, keyed by its class name string, under the literal action
 * "goPay".
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the pay module: handler class name to action name.
 */
public class BJAction$$Loader$$pay implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        actions.put("com.hk.brivonix.pay.action.GoPayAction", "goPay");
    }
}
