/*
 * Throttles repeated clicks to one per second, either app-wide through a shared static timestamp
 * or per view through a timestamp kept in the view's tag.
 */
package com.hk.zenvenix.common.util;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.R;

/**
 * 连续点击控制类
 */
public class DoubleClickUtils {

    /**
     * 最近一次点击的时间
     */
    private static long lastClickTime;
    /**
     * 间隔
     */
    private static final int SPACE_TIME = 1000;

    /**
     * 判断当前点击是否可以执行下一步事件
     *
     * @return true->可以执行,false->不可执行
     */
    synchronized public static boolean canClick() {
        boolean isAllowClick = false;
        // The timestamp moves on every call, accepted or not, so taps that keep arriving less than
        // 1000 ms apart are all refused after the first; the gap must exceed 1000 ms.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > SPACE_TIME) {
            isAllowClick = true;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * 判断当前点击是否可以执行下一步事件
     *
     * @param view 点击的页面
     * @return true->可以执行,false->不可执行
     */
    synchronized public static boolean canClick(@Nullable View view) {
        if (view == null) {
            return false;
        }
        boolean isAllowClick = false;
        // elapsedRealtime is not affected by wall-clock changes, and the tag keyed by
        // R.id.double_click_time gives each view its own timing.
        Long currentClickTime = SystemClock.elapsedRealtime();
        Long lastClickTimeForView = (Long) view.getTag(R.id.double_click_time);
        // The first click on a view is allowed and records its time.
        if (lastClickTimeForView == null) {
            view.setTag(R.id.double_click_time, currentClickTime);
            return true;
        }
        // Only accepted clicks update the stored time, so the window counts from the last accepted
        // click; a gap of exactly 1000 ms is enough here.
        if (currentClickTime - (lastClickTimeForView) >= SPACE_TIME) {
            view.setTag(R.id.double_click_time, currentClickTime);
        }
        if (currentClickTime - (lastClickTimeForView) >= SPACE_TIME) {
            isAllowClick = true;
        }
        return isAllowClick;
    }
}
