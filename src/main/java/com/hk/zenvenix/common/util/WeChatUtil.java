/*
 * Tells whether the app named by WECHAT_PACKAGE is installed by asking the package manager for it.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat helpers.
 */
public class WeChatUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * @return true when the WeChat app is installed
     */
    public static boolean isWeChatAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
