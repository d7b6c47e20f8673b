/*
 * Classifies the active network into 0, 1 or 2. A missing ConnectivityManager counts as no
 * network.
 */
package com.hk.brivonix.study.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备相关的工具
 */
public class StudyDeviceUtil {

    /**
     * 当前网络：0 无网络，1 WiFi，2 移动网络
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any other connected type, for example ethernet, is reported as 2, the same as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
