/*
 * Answers getVersionInfo, throttled through checkTimeRequire, with setVersionInfo carrying the
 * app's versionName, the fixed os value android, AppParam.IMEI under the key uuid, and
 * AppParam.CHANNEL under channel.
 */
package com.hk.brivonix.bizbase.jockey;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取App版本号
 *
 */
@BJJockey(name = "getVersionInfo")
public class GetVersionInfo extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> map) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire("getVersionInfo")) {
            return;
        }
        PackageInfo info = null;
        Map<String, Object> params = new HashMap<>();
        try {
            // The package lookup is for the app's own package, with flag 0, so only basic
            // PackageInfo fields such as versionName are filled.
            info = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("version", info.versionName);
        params.put("os", "android");
        params.put("uuid", AppParam.IMEI);
        params.put("channel", AppParam.CHANNEL);
        CommonJockeyHandler.getInstance().send("setVersionInfo", CommonJockeyHandler.getInstance().getWebView(), params);
    }
}
