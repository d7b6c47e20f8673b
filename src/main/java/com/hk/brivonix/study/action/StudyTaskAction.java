/*
 * Handles the task center action: a logged-in user gets StudyTaskActivity started at once,
 * otherwise login starts with a StudyTaskLoginListener that starts the same activity after login
 * succeeds.
 */
package com.hk.brivonix.study.action;

import android.content.Context;
import android.content.Intent;

import com.hk.brivonix.study.ui.studyTask.activity.StudyTaskActivity;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

/**
 * <p>
 * 功能描述：任务中心schema路由
 */

@BJAction(name = StudyActionConst.STUDY_TASK_CENTER)
public class StudyTaskAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            launchStudyTask(context);
        } else {
            CommonJumper.login(new StudyTaskLoginListener(context));
        }
    }

    /**
     * Shared by both paths so the activity starts the same way whether or not login was needed; it
     * is package-private so the listener can call it.
     */
    static void launchStudyTask(Context context) {
        context.startActivity(new Intent(context, StudyTaskActivity.class));
    }


}
