package com.hk.zenvenix.common.util.offline;

import android.text.TextUtils;

import com.hk.zenvenix.offline.common.OfflineManager;

public class OfflineGetResManager {
    public static String WEBVIEW_CHANGE_TAG = "";

    public static String getWebUrlRes(String url) {
        if(!TextUtils.isEmpty(url) && (TextUtils.isEmpty(WEBVIEW_CHANGE_TAG) || !url.contains(WEBVIEW_CHANGE_TAG))) {
            String offlinePath = OfflineManager.getInstance().loadRes(url);
            if (!TextUtils.isEmpty(offlinePath)) {
                url = "file://" + offlinePath + (url.contains("?")?url.substring(url.indexOf("?")):"");
            }
        }
        return url;
    }
}
