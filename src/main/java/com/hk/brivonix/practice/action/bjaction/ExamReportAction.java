/*
 * Handles the "examReport" scheme by opening the test report for an exam, doing nothing when the
 * exam number is empty or missing.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "examReport")
public class ExamReportAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        String number = paramsMap.get("number");
        String clazzNumber = paramsMap.get("clazzNumber");

        HomeworkLog.log("ExamReportAction", "handler", "收到考试测评报告页scheme跳转信息，examNumber=" + number + "clazzNumber=" + clazzNumber);

        // Only the exam number is checked; a missing class number is still passed on as null.
        if (!TextUtils.isEmpty(number)) {
            PracticeJumper.courseTestReport(number, clazzNumber);
        }
    }
}
