/*
 * Throttles repeated clicks to one per second. It does this either across the whole app, through
 * one shared static timestamp, or per view, through a timestamp kept in the view's tag.
 */
package com.hk.brivonix.bizbase.util;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.bizbase.R;

public class DoubleClickUtils {

    private static long lastClickTime;
    private final static int SPACE_TIME = 1000;

    /**
     * Every call records its time, even a rejected one, so taps under a second apart keep being
     * rejected: calls at 0, 900 and 1800 ms give true, false, false.
     */
    public synchronized static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        boolean canClick = currentTime - lastClickTime > SPACE_TIME;
        lastClickTime = currentTime;
        return canClick;
    }

    /**
     * Uses elapsedRealtime, which wall-clock changes do not affect; a null view is refused, and a
     * gap of exactly 1000 ms passes here while canClick() needs more.
     */
    public static synchronized boolean canClick(@Nullable View v) {
        boolean canClick;
        if (v == null) {
            canClick = false;
        } else {
            Long currentTime = SystemClock.elapsedRealtime();
            Long lastTime = (Long) v.getTag(R.id.double_click_time);
            v.setTag(R.id.double_click_time, currentTime);
            if (lastTime == null) {
                canClick = true;
                Log.d("doubleClick", String.valueOf(1==1));
            } else {
                Log.d("doubleClick", String.valueOf((currentTime - lastTime) >= SPACE_TIME));
                if (currentTime - lastTime < SPACE_TIME) {
                    canClick = false;
                } else {
                    canClick = true;
                }

            }
        }

        return canClick;
    }
}
