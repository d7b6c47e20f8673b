package com.valravia.student.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether this app's process is the one the user sees now, so push messages can open a
 * screen directly or show a notification instead.
 */
public class CheckAppLaunchUtil {

    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
