/*
 * Thin wrapper over ARouter. Every overload funnels into the four-argument navigation, which
 * builds the path, attaches the Bundle, and then either starts for a result or navigates plainly.
 */
package com.hk.zenvenix.common.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

public class BJRouter {

    public static Object navigation(String path) {
        return navigation(path, null);
    }

    public static Object navigation(String path, Bundle data) {
        // Integer.MIN_VALUE marks "no request code", so these overloads always take the plain
        // navigation branch.
        return navigation(path, data, null, Integer.MIN_VALUE);
    }

    /**
     * 启动跳转 路由
     *
     * @param path        path
     * @param data        data
     * @param activity    activity
     * @param requestCode requestCode
     * @return Object
     */
    public static Object navigation(String path, Bundle data, @Nullable Activity activity, int requestCode) {
        if (TextUtils.isEmpty(path)) { //null 直接返回空
            return null;
        }
        //activity 不为空且 requestCode 有效时，带请求码跳转
        if (activity != null && requestCode != Integer.MIN_VALUE) {
            // A start-for-result launch gives nothing back, so callers get null here. A null
            // activity or a MIN_VALUE requestCode falls through to the plain branch below instead.
            ARouter.getInstance().
                    build(path).
                    with(data).
                    navigation(activity, requestCode);
            return null;
        }
        //跳转页面
        return ARouter.getInstance().
                build(path).
                with(data).
                navigation();
    }
}
