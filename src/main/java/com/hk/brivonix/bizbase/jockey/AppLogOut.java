/*
 * Handler for the appLoginOut bridge name. It ignores its map, sets UserHolderUtil.CANCEL_LOGIN to
 * 1 and clears the current user.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

@BJJockey(name = "appLoginOut")
public class AppLogOut extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> map) {
        // The flag is set before cancelUser, so it already reads 1 while the user is being
        // cleared.
        UserHolderUtil.CANCEL_LOGIN = 1;
        UserHolderUtil.getUserHolder().cancelUser();

    }
}
