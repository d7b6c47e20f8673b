/*
 * Sets up Bugly crash reporting only when READ_PHONE_STATE is granted. init builds a user strategy
 * with a fixed app version. It decides whether this process uploads by reading the process's own
 * name from /proc: a process whose name cannot be read, or whose name contains "hubble", uploads.
 */
package com.valravia.hubble.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyUtil {

    private static boolean checkPermission(Context context, permission permission) {
        // The enum constant's name is appended to the prefix, so READ_PHONE_STATE is checked as
        // android.permission.READ_PHONE_STATE.
        if (context.checkCallingOrSelfPermission("android.permission." + permission.toString()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;

        try {
            // The first line of cmdline begins with the process name. trim strips trailing spaces
            // and control characters such as the NUL terminator.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            return processName;
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
                CrashReport.postCatchedException(throwable);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                }
            }
            // A failed read returns null, which init treats as permission to upload.
            return null;
        }

    }

    //需要判断权限，权限 "android.permission.READ_PHONE_STATE"
    public static void init(Context context, boolean debug) {
        if (!checkPermission(context, permission.READ_PHONE_STATE)) return;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion("0.2.4"); //Bugly 后台能看到问题属于哪个版本
        String process = getProcessName(android.os.Process.myPid());
        // For example, a process named app:hubble uploads, while other named processes do not.
        strategy.setUploadProcess(process == null || process.contains("hubble"));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", debug, strategy);
    }



    private enum permission {
        READ_PHONE_STATE;
    }
}
