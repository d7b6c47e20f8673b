/*
 * Handles the "stageTestExplain" scheme: it checks for saved answers to the stage test and chooses
 * a page from that. With no answers it opens the test's explanation page; otherwise it asks the
 * practice service to load the homework detail for the same number.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.List;
import java.util.Map;

@BJAction(name = "stageTestExplain")
public class StageTestAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        String number = paramsMap.get("number");
        if (!TextUtils.isEmpty(number)) {

            // Looks up stored answers for this number, passing 1 as the second argument; both a
            // null result and an empty list count as no answers.
            List<AnswerModel> models = AnswerManager.getInstance().find(number, 1);

            if (models == null || models.isEmpty()) {//阶段测试没做
                CommonJumper.stageTestExplain(number);
            } else {
                IPracticeService practiceService = ARouter.getInstance().navigation(IPracticeService.class);
                // Passing null sends no extra parameters, matching the homework action's path
                // without "reportArouseHwk".
                practiceService.requestHomeworkDetail(context, number, null);
            }
        }
    }
}
