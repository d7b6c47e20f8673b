/*
 * Detects a repeated click on the same view within a given number of milliseconds, comparing
 * against two static fields that hold the time and view id of the last accepted click.
 */
package com.hk.zenvenix.common.aop.click;

import android.util.Log;
import android.view.View;

public class XClickUtil {
    private static long mLastClickTime;
    private static int mLastClickViewId;//记录上次点击的控件id

    public static boolean isFastDoubleClick(View v, long spaceTime) {
        int viewId = v.getId();
        long currentTimeMillis = System.currentTimeMillis();
        long timeInterval = Math.abs(currentTimeMillis - mLastClickTime);
        //一个是时间间隔低于某个值,一个是同控件，来判断是否应位于快速点击
        if (timeInterval < spaceTime && viewId == mLastClickViewId) {
            Log.i("click_util","重复点击viewId:::"+viewId);
            return true;
        }
        mLastClickTime = currentTimeMillis;
        mLastClickViewId = viewId;
        return false;
    }
}
