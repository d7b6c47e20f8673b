/*
 * Handler for the IM bridge name that opens the course_consultant action through BJActionUtil,
 * going through login first when the user is not logged in.
 */
package com.hk.brivonix.bizbase.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

@BJJockey(name = "IM")
public class IM extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> map) {
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            openConsultant();
        } else {
            CommonJumper.login(() -> openConsultant());
        }
    }

    /**
     * Uses the application instance as context, so it does not depend on any activity still being
     * open when the login callback runs.
     */
    static void openConsultant() {
        BJActionUtil.sendToTarget(BaseApplication.getInstance(), "bjhlstudent://o.c?a=course_consultant");
    }
}
