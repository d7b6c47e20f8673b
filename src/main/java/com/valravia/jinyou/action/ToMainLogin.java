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
 * Description:唤起登录action
 *
 */
@BJAction(name = "studentMainLogin")
public class ToMainLogin implements BJActionHandler {
    @Override
    public void doPerform(Context context, String url, Map<String, String> parramas) {
        for (Activity activity : ActivityController.activityList) {
            if (activity instanceof MainActivity) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("action", "login");
                activity.startActivity(intent);
                break;
            }
        }
    }
}
