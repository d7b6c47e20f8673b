/*
 * Static front over the GTLog singleton for writing, flushing, clearing and uploading remote log
 * files. init() must run first. It builds the GTLog configuration from a BJRemoteLogConfig and
 * stores the log directory, keep-day count and app version in static fields that getLogsCount(),
 * sendAllLog() and w() read later. w() adds the current network state and app version to each
 * entry, and it sends any failure to Bugly instead of throwing. Uploads report back through a
 * LogCallBack.
 */
package com.hk.zenvenix.common.util.log;

import android.text.TextUtils;

import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.valravia.xg.push.model.BJPushMessage;
import com.callaria.gtlog.GTLog;
import com.callaria.gtlog.GTLogConfig;
import com.callaria.gtlog.UploadParams;
import com.callaria.gtlog.lib.LogFileUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

/**
 * 类说明：远程日志工具
 */

public class BJRemoteLog {

    /**
     * Type codes passed as the first argument of GTLog.w to label each entry.
     */
    public static final int LOG_TYPE_ERROR = 1; //错误日志
    public static final int LOG_TYPE_ACTION = 2; //操作日志
    public static final int LOG_TYPE_DEBUG = 11; // 调试日志
    public static final int TYPE_NET_DIAGNOSE = 13; // 网络诊断日志
    public static final int LOG_TYPE_NET = 12;// 网络日志

    /**
     * Log directory taken from the config in init(); getLogsCount() lists it.
     */
    private static String sLogPath;

    /**
     * Also sent as the day count in sendAllLog(), so a value of 7 uploads seven days of logs.
     */
    private static int mKeepDays;

    /**
     * Read once in init(); before then w() appends the text "null" as the version.
     */
    private static String sAppVersion;

    public static void clearLogs() {
        GTLog.INSTANCE.clearLogs();
    }

    /**
     * Exceptions thrown by flush are swallowed, so callers never see them.
     */
    public static void flush() {
        try {
            GTLog.INSTANCE.flush();
        } catch (Exception e) {

        }
    }

    /**
     * Counts every entry directly inside the log directory. Returns 0 when the path is empty or is
     * not an existing directory.
     */
    public static int getLogsCount() {
        if (!TextUtils.isEmpty(sLogPath)) {
            File f = new File(sLogPath);
            if (f.exists() && f.isDirectory()) {
                String[] ff = f.list();
                return ff.length;
            }
        }
        return 0;
    }

    public static void handlePushMessage(BJPushMessage pushMessage) {
        GTLog.INSTANCE.handlePushMessage(pushMessage);
    }

    public static void init(BJRemoteLogConfig config) {
        sLogPath = config.getFilePath();
        mKeepDays = config.getKeepDays();

        GTLogConfig mConfig = new GTLogConfig.Builder()
                .appId(config.getAppId())
                .appVersion(config.getAppVersionName())
                .deviceId(config.getDeviceId())
                .userId(config.getUserId())
                .pushId(config.getPushAppId())
                .keepDays(config.getKeepDays())
                .cachePath(config.getCachePath())
                .path(config.getFilePath())
                .maxSize(config.getFileMaxSize())
                .testEnv(config.isTestEvent())
                .build();

        GTLog.INSTANCE.init(BaseApplication.getInstance(), mConfig);
        sAppVersion = AppUtils.getAppVersionName(BaseApplication.getInstance());
    }

    /**
     * 上传保留天数内的全部日志
     */
    public static void sendAllLog(LogCallBack callBack) {
        UploadParams params = new UploadParams.Builder()
                        .setDays(mKeepDays)
                        .setCallback(callBack)
                        .build();
        GTLog.INSTANCE.upload(params);
    }

    /**
     * LogFileUtil.getDayStr turns date into the day key, and only that day's log is uploaded.
     */
    public static void sendLog(long date, LogCallBack uploadCallback) {
        UploadParams params = new UploadParams.Builder()
                .setCallback(uploadCallback)
                .build();
        GTLog.INSTANCE.uploadLogWithDate(LogFileUtil.getDayStr(date), params);
    }

    /**
     * 更新日志的用户id
     */
    public static void setUserId(String userId) {
        GTLog.INSTANCE.setUserId(userId);
    }


    /**
     * Passes a null callback, so the caller gets no result.
     */
    public static void uploadLogIfNeeded() {
        GTLog.INSTANCE.uploadLogIfNeeded(null);
    }

    /**
     * Each entry is written under the tag "HKLog" with an empty final argument.
     */
    public static void w(String content, int type) {
        try {

            // 附加当前网络状态和APP版本
            String currentWater = "--当前网络状态 ：" + NetworkUtil.getCurrentNetwork() + "--APP版本：" + sAppVersion;
            GTLog.INSTANCE.w(type, "HKLog", content+ currentWater, "");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * Prefixes the class's simple name, e.g. w(BJRemoteLog.class, "start", LOG_TYPE_DEBUG) logs
     * "BJRemoteLog_start".
     */
    public static <T> void w(Class<T> clazz, String content, int type) {
        w(clazz.getSimpleName() + "_" + content, type);
    }
}
