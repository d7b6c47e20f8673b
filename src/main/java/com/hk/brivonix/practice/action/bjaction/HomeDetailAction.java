/*
 * Handles the "homeworkPaper" scheme by asking the practice service, found through ARouter, to
 * load a homework's detail. The full parameter map is forwarded only when a "reportArouseHwk"
 * value is present.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "homeworkPaper")
public class HomeDetailAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        String homeworkNumber = paramsMap.get("number");
        String reportArouseHwk = paramsMap.get("reportArouseHwk");
        // Returning before the service lookup means an empty number never reaches the service.
        if (TextUtils.isEmpty(homeworkNumber)) {
            return;
        }

        IPracticeService practiceService = ARouter.getInstance().navigation(IPracticeService.class);
        // For example, a map with reportArouseHwk set is forwarded whole, while a map without it
        // sends null instead.
        if (!TextUtils.isEmpty(reportArouseHwk)) {
            practiceService.requestHomeworkDetail(context, homeworkNumber, paramsMap);
        } else {
            practiceService.requestHomeworkDetail(context, homeworkNumber, null);
        }
    }
}
