package com.valravia.jinyou.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valravia.jinyou.ui.main.MainActivity;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.ui.activity.ActivityController;

import java.util.Map;

/**
 * Description: 跳转首页，统一跳转首页
 *
 */
@BJAction(name = "student_index")
public class ToIndex implements BJActionHandler {

    @Override
    public void doPerform(Context context, String url, Map<String, String> params) {

        for (Activity mActivity : ActivityController.activityList) {
            if (mActivity instanceof MainActivity) {
                Intent i = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(i);
                ((MainActivity) mActivity).onHomePageClick();
                ((MainActivity) mActivity).changeFragment("goodCourse");
            }
        }
    }
}
