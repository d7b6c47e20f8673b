/*
 * Works out which process the code is running in and, on Android P and later, gives WebView data
 * directories a suffix when outside the main process. The process name comes from the platform API
 * on P and later, and from reflection before that. Both setters compare it with the package name,
 * which is the main process's name. They then call setDataDirectorySuffix on both the system
 * WebView and the com.tencent.smtt WebView.
 */
package com.valravia.jinyou.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valravia.jinyou.FinanceApplication;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 多进程工具类
 */
public class ProcessUtil {

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */
    public static String getCurrentProcessName() {
        // Application.getProcessName exists only from API 28, so older versions fall back to
        // reflection below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            // ActivityThread's method is invoked statically with a null receiver; before
            // JELLY_BEAN_MR2 the package name is read instead of the process name.
            return (String) Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName")
                    .invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every caught reflective failure ends here, so callers get an empty string rather than an
        // exception, and isSameProcess then reports false.
        return "";
    }


    /**
     * Determine whether the current process is the main process of the package
     *
     * @param context context
     * @return judgement result
     */
    public static boolean isSameProcess(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (packageName == null) {
            return false;
        }
        // Case-insensitive match: a process named com.example:web does not match package
        // com.example, so only the main process yields true.
        return packageName.equalsIgnoreCase(getCurrentProcessName());
    }

    public static void setWebViewProcess() {
        // Becomes true when the current process name differs from the package name, and stays true
        // when no FinanceApplication instance exists, so the suffix is applied in both cases.
        boolean isSameProcess = true;
        if (FinanceApplication.getInstance() != null) {
            String packageName = FinanceApplication.getInstance().getPackageName();
            isSameProcess = !packageName.equalsIgnoreCase(getCurrentProcessName());
        }

        // setDataDirectorySuffix is only available from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isSameProcess) {
            try {
                String curProcess = getCurrentProcessName();
                // Skipped when the name lookup failed and returned empty.
                if (!TextUtils.isEmpty(curProcess)) {
                    WebView.setDataDirectorySuffix(curProcess);
                    com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(curProcess);
                }
            } catch (Exception e) {
                // Failures from either WebView are reported to Bugly instead of propagating to the
                // caller.
                CrashReport.postCatchedException(e);
            }
        }
    }

    public static void setWebViewSameProcess(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        // The switch fixWebProcess, true by default, lets this whole step be turned off.
        if (!SwitcherManager.isToggleSwitch("fixWebProcess", true)) {
            return;
        }

        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // First guess from the process name; if it says main process, the running-process list is
        // checked by pid to confirm.
        boolean isSameProcess = TextUtils.equals(getCurrentProcessName(), packageName);

        if (isSameProcess) {
            Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (service instanceof ActivityManager) {
                ActivityManager manager = (ActivityManager) service;
                if (manager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningProcessList = manager.getRunningAppProcesses();
                    if (runningProcessList != null && !runningProcessList.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcessList) {
                            // Only the entry for this pid decides; if no entry matches or the list
                            // is null or empty, the first guess stands.
                            if (appProcessInfo != null && appProcessInfo.pid == android.os.Process.myPid()) {
                                String processName = appProcessInfo.processName;
                                isSameProcess = TextUtils.equals(processName, packageName);
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!isSameProcess) {
            try {
                // Unlike setWebViewProcess, the suffix here is the package name, not the process
                // name.
                WebView.setDataDirectorySuffix(packageName);
                com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(packageName);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }
}
