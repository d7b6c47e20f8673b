/*
 * Tells whether the calling process has the given name, ignoring case, by finding its own pid
 * among the running app processes.
 */
package com.common.lib.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    public static boolean isSameProcess(Context context, String name) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    if (appProcess.processName.equalsIgnoreCase(name)) {
                        return true;
                    } else {
                        // Only one entry can carry this pid, so a name mismatch ends the search;
                        // false is also returned when the pid is not listed or any exception is
                        // thrown.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
