/*
 * Keeps a static, ordered registry of live activities: activities add themselves when created and
 * remove themselves when destroyed, so the last entry is treated as the top screen. The list backs
 * top lookups, counts and a shutdown that finishes every registered activity and then kills the
 * process, while the navigation helpers send fixed route strings through BJActionUtil with the
 * application instance.
 */
package com.hk.zenvenix.common.ui.activity;

import android.app.Activity;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void add(Activity activity) {
        activityList.add(activity);
        MyLog.e("add", ""+activityList.size());
    }

    public static void remove(Activity activity) {
        activityList.remove(activity);
        MyLog.e("remove", "" + activityList.size());
    }

    /**
     * Null entries are skipped, and the list is cleared before the process is killed so no
     * references to finished activities remain in it.
     */
    public static void finishProgram() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Activity getTop(){
        if(activityList.size() > 0){
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }

    /**
     * Needs at least two entries; with only one registered this returns null rather than reading
     * index -1.
     */
    public static Activity getTopNext(){
        if(activityList.size() > 1){
            return activityList.get(activityList.size() - 2);
        }
        return  null;
    }

    public static void goToMainActivity() {
        BJActionUtil.sendToTarget(BaseApplication.getInstance(), "bjhlstudent://o.c?a=student_index");
    }

    public static void goToMainActivityStudyCenterTab(){
        BJActionUtil.sendToTarget(BaseApplication.getInstance(), "bjhlstudent://o.c?a=learnCenter");
    }
    public static void goToMainLogin(){
        BJActionUtil.sendToTarget(BaseApplication.getInstance(), "bjhlstudent://o.c?a=studentMainLogin");
    }

    public static boolean contains(Activity activity) {
        return activityList.contains(activity);
    }

    public static int getCount() {
        return activityList.size();
    }
}
