/*
 * Handles the "examList" scheme by opening the course test list for a class, and does nothing when
 * the class number is empty or missing.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "examList")
public class ExamListAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        // The class number is read from the "number" key here, not from "clazzNumber" as in the
        // other exam actions.
        String clazzNumber = paramsMap.get("number");

        HomeworkLog.log("ExamListAction", "handler", "收到测试列表页scheme跳转信息，clazzNumber=" + clazzNumber);

        if (!TextUtils.isEmpty(clazzNumber)) {
            PracticeJumper.courseTestList(clazzNumber);
        }
    }
}
