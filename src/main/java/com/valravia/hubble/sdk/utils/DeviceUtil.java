/*
 * Checks whether the device looks rooted, using two heuristics that never request root. isRoot
 * first looks for an su file in a fixed list of system directories. Only if none is found does it
 * run "which su", treating any output line as a hit. Errors in either check are reported to Bugly
 * and count as not rooted.
 */
package com.valravia.hubble.sdk.utils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 设备信息工具（root检测）
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * 判断手机是否root，不弹出root请求框
     */
    private static boolean checkRootPathSU() {
        // The directories are checked in this order, and the first one holding su ends the search
        // with true.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i] + "su";
                if (new File(path).exists()) {
                    Logger.i(TAG, "find su in : " + paths[i]);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return false;
    }

    /**
     * 获取root
     */
    private static boolean checkRootWhichSU() {
        String[] command = new String[]{"/system/xbin/which", "su"};
        // A null result means the which process could not be started at all.
        ArrayList<String> execResult = executeCommand(command);
        // Only a non-empty result counts as root; an empty list means which printed no path for su.
        if (null != execResult && !execResult.isEmpty()) {
            Logger.i(TAG, "execResult=" + execResult.toString());
            return true;
        } else {
            Logger.i(TAG, "execResult=null");
        }
        return false;
    }

    /*
     * 获取root2
     */
    private static ArrayList<String> executeCommand(String[] aArgs) {
        ArrayList<String> output = new ArrayList<>();
        Process process = null;
        try {
            Logger.i(TAG, "to shell exec which for find su :");
            // If the which binary is absent or exec fails, this returns null rather than an empty
            // list.
            process = Runtime.getRuntime().exec(aArgs);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return null;
        }

        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                process.getOutputStream()));

        BufferedReader in = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        try {
            String line;
            // Reads standard output until end of stream, adding one list entry per printed line.
            while ((line = in.readLine()) != null) {
                Logger.i(TAG, "–> Line received: " + line);
                output.add(line);
            }
        } catch (Exception e) {
            // A read error keeps the lines collected so far and still returns them.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        Logger.i(TAG, "–> Full response was: " + output);

        return output;
    }

    /**
     * 检测是否有root权限
     */
    public static boolean isRoot() {

        // The file check runs first because it needs no child process, and the shell check is only
        // a fallback.
        if (checkRootPathSU()) {
            return true;
        }
        if (checkRootWhichSU()) {
            return true;
        }

        return false;
    }

}
