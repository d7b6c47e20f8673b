/*
 * Decides whether the current process is the app's main one by finding its pid in the running
 * process list and comparing that entry's name.
 */
package com.valravia.hubble.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process checks of the host app.
 */
public class AppUtil {

    /**
     * True when this process runs under the app's main process name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager, a null process list or a pid absent from the list all count
        // as not main.
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getApplicationInfo().processName.equals(info.processName);
            }
        }
        return false;
    }
}
