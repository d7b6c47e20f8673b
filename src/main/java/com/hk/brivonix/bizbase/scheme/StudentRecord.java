/*
 * Handles studentRecord by navigating BJRouter to the fixed path /bizbase/personalInfo, ignoring
 * all params, so every such link lands on the same page.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.BJRouter;

import java.util.Map;

/**
 * desc : 学生记录
 */
@BJAction(name = BizbaseSchemePath.STUDENT_RECORD)
public class StudentRecord implements BJActionHandler {

    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        BJRouter.navigation("/bizbase/personalInfo");
    }

}
