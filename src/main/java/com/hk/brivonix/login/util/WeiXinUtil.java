package com.hk.brivonix.login.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.hk.zenvenix.common.applaction.BaseApplication;

public class WeiXinUtil {
    /**
     * @return true 如果微信可用，false 不可用
     */
    public static boolean isWeiXinAvailable() {
        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        android.content.ComponentName info = intent.resolveActivity(BaseApplication.getInstance().getPackageManager());
        return info != null;
    }
}
