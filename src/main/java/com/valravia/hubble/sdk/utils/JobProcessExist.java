/*
 * Reports whether any running process listed by ActivityManager has a name whose part after the
 * colon equals the given suffix.
 */
package com.valravia.hubble.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class JobProcessExist {

    private static String TAG = "IsProcessExist";

    public static boolean isProcessExist(Context context, String remoteSuffix) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            // A null process list, or a missing ActivityManager, counts as not running.
            if(processInfos == null){
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfos) {
                if (runningAppProcessInfo != null) {
                    if (!TextUtils.isEmpty(runningAppProcessInfo.processName)) {
                        String[] processNames = runningAppProcessInfo.processName.split(":");
                        // Only names with exactly one colon are compared. "com.app:remote" splits
                        // into two parts and matches the suffix remote, while "com.app" and
                        // "a:b:c" are skipped.
                        if (processNames.length == 2) {
                            // 按进程名冒号后的后缀匹配
                            if (TextUtils.equals(remoteSuffix, processNames[1])) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
