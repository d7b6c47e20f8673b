/*
 * Debounce checks for taps: canClick() shares one timestamp across all callers, while
 * canClick(view) keeps a separate timestamp in each view's tag.
 */
package com.hk.brivonix.study.util;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;

/**
 * 处理一些控件操作时的双击问题
 */

public class DoubleClickUtils {

    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public synchronized static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        // Strictly more than 1000 ms, and the timestamp updates even on rejection. Taps at 0, 600
        // and 1200 ms are allowed, blocked (600) and blocked (600).
        boolean canClick = currentTime - lastClickTime > SPACE_TIME;
        lastClickTime = currentTime;
        return canClick;
    }

    public synchronized static boolean canClick(@Nullable View view) {
        if (view == null) {
            return false;
        }
        // The first tap on a given view always passes; later taps pass at 1000 ms or more,
        // inclusive. A null view returns false.
        Long current = SystemClock.elapsedRealtime();
        Long lastTime = (Long) view.getTag(R.id.adapter_item_position);
        view.setTag(R.id.adapter_item_position, current);
        if (lastTime == null) {
            Log.d("doubleClick", String.valueOf(true));
            return true;
        } else {
            Log.d("doubleClick", String.valueOf((current - lastTime >= SPACE_TIME)));
            return (current - lastTime >= SPACE_TIME);
        }
    }
}
