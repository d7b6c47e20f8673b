/*
 * Slides a view up from below its own bottom edge, keeps it shown for a caller-given time, then
 * slides it back down and hides it. Both slides take DURATION milliseconds.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.concurrent.TimeUnit;

/**
 * 教室里提示条的进出动画
 */
public class LPAnimHelper extends BaseAnimHelper {

    private static final long DURATION = 300;

    /**
     * 从底部滑入，停留stay后滑出隐藏
     */
    public static void bottomEnterExit(Context context, final View view, long stay, TimeUnit unit) {
        // Cancels any running animation, so a repeated call restarts the entry slide from the
        // bottom.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        Animation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        enter.setDuration(DURATION);
        view.startAnimation(enter);
        // The exit is scheduled for the entry length plus the stay; e.g. a stay of 2 seconds fires
        // after 300 + 2000 = 2300 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExit(view.getContext(), view);
            }
        }, DURATION + unit.toMillis(stay));
    }

    /**
     * 向底部滑出并隐藏
     */
    public static void bottomExit(Context context, View view) {
        // The exit slide starts only when the view is currently shown; in both branches the view
        // ends GONE.
        if (view.getVisibility() == View.VISIBLE) {
            Animation exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            exit.setDuration(DURATION);
            view.startAnimation(exit);
        }
        view.setVisibility(View.GONE);
    }
}
