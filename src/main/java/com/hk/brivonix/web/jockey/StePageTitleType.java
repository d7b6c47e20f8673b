/*
 * Reads PAGE_TYPE from the map as an integer and sets it as the page title type on the shared web
 * view container.
 */
package com.hk.brivonix.web.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "setPageTitleType")
public class StePageTitleType extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> m) {
        try {
            // The value goes through its string form, so 2 and "2" both give 2. A missing key
            // becomes "null", which fails to parse, and the catch drops it.
            int type = Integer.parseInt(String.valueOf(m.get("PAGE_TYPE")));
            if (CommonJockeyHandler.getInstance().getWebViewContainer() != null) {
                CommonJockeyHandler.getInstance().getWebViewContainer().setPageTitleType(type);
            }
        } catch (Exception e) {
        }
    }
}
