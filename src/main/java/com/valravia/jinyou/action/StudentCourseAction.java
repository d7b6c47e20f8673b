package com.valravia.jinyou.action;

import android.app.Activity;
import android.content.Context;

import com.valravia.jinyou.ui.main.MainActivity;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.ui.activity.ActivityController;

import java.util.Map;

/**
 * Description: 课程中心Action
 */
@BJAction(name = "learnCenter")
public class StudentCourseAction implements BJActionHandler {
    @Override
    public void doPerform(Context context, String url, Map<String, String> params) {
        for (Activity mActivity : ActivityController.activityList) {
            if (null != mActivity) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).onMyCourseClick();
                    ((MainActivity) mActivity).changeFragment("myCourse");
                } else {
                    mActivity.finish();
                }

            }
        }
    }
}
