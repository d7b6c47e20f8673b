/*
 * Handles the "examQuestionDetail" scheme by handing the exam and class numbers to the practice
 * service found through ARouter, which requests the exam questions starting at index 0 with mode
 * 2.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "examQuestionDetail")
public class ExamQuestionDetailAction extends BJActionUtil.ActionHandler {
    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {

        // A null map is ignored; missing keys inside the map are passed on as null.
        if (paramsMap != null) {

            String number = paramsMap.get("number");
            String clazzNumber = paramsMap.get("clazzNumber");

            HomeworkLog.log("ExamQuestionDetailAction", "handler", "收到考试测评题目详情scheme跳转信息，examNumber=" + number + "clazzNumber=" + clazzNumber);

            IPracticeService practiceService = ARouter.getInstance().navigation(IPracticeService.class);
            // The mode is 2 here, whereas the explanation action resumes with mode 1 at a saved
            // index.
            practiceService.requestExamQuestions(context, number, clazzNumber, 0, 2);
        }
    }
}
