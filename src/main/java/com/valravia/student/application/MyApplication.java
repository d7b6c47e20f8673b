/*
 * Performs app-wide setup when the process starts, but only in the process whose name equals
 * PROCESS_MAIN; any other process of the app gets just the superclass work in onCreate. The
 * process name is found by matching this process's pid against the ActivityManager's list of
 * running processes. In the main process the resource handler, configuration, device info, app
 * context, push, network client and payment SDK are set up in a fixed order, and then video
 * downloads resume. initPay runs after AppConfig.init and reads the environment name from
 * AppConfig.
 */
package com.valravia.student.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.baijiahulian.pay.sdk.BJPay;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.valravia.common.DeviceInfo;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.manager.PushManager;
import com.valravia.student.manager.VideoDownloadManager;

import me.add1.resource.ResourceHandler;

public class MyApplication extends MultiDexApplication {

    /**
     * Compared against the name of the running process. A process with any other name, such as one
     * declared with its own android:process, skips all the setup below.
     */
    public static final String PROCESS_MAIN = "com.valravia.jinyou";

    @Override
    protected void attachBaseContext(Context base) {
        // The super call must stay, because MultiDexApplication installs the secondary dex files
        // here, before any class from them is loaded.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getCurrentProcessName();
        // getCurrentProcessName can return null when no running process matches this pid, so equals is
        // called on the constant and a null name simply skips the main-process initialisation.
        if (PROCESS_MAIN.equals(processName)) {
            new ResourceHandler.Builder()
                    .enableBitmapCache()
                    .setHttpType(1)
                    .build(MyApplication.this);
            AppConfig.init(this);
            DeviceInfo.init(this);
            AppContext.initialize(this);
            PushManager.getInstance().initPush();
            ServiceApi.getInstance().initNetClient(this);
            initPay();
            // Runs last, after the network client and the managers above have been set up.
            VideoDownloadManager.getInstance().resumeDownload();
        }
    }

    public String getCurrentProcessName() {

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the first entry whose pid matches; if the loop finds none, the method falls
        // through to null.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }

        }
        return null;

    }

    /**
     * 初始化支付sdk
     */
    private void initPay() {
        // Chooses the payment deployment from the environment name: official gives online, beta
        // gives beta, and any other value gives test. A null name also gives test, because equals
        // is called on the literal.
        if ("official".equals(AppConfig.getEnvironmentName())) {
            BJPay.setPayDeploy(BJPayConst.EnvironmentType.TYPE_ONLINE);
        } else if ("beta".equals(AppConfig.getEnvironmentName())) {
            BJPay.setPayDeploy(BJPayConst.EnvironmentType.TYPE_BETA);
        } else {
            BJPay.setPayDeploy(BJPayConst.EnvironmentType.TYPE_TEST);
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // The user agent is a fixed prefix, a hyphen and the installed versionName; for
            // example, versionName 2.1.0 ends the string with -2.1.0.
            String ua = "JinYouXueTang" + "-" + packageInfo.versionName;
            BJPay.registerAppType(BJPayConst.AppType.APP_GARDEN, "YOUR_PAY_APP_KEY", ua);
            BJPay.init(this);
            System.out.print("---------初始化支付sdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
