/*
 * Static helpers that start view animations for hints. Both make the view visible first, and the
 * timed one schedules its own exit on the view's message queue.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.concurrent.TimeUnit;

/**
 * Small show and hide animations of the playback hints.
 */
public class AnimHelper {

    /**
     * Milliseconds per animation; the exit delay adds it to the stay, so the exit starts after the
     * entry ends.
     */
    private static final long DURATION = 300;

    /**
     * Slides the view in from below, keeps it for the given time, then slides it out and hides it.
     */
    public static void bottomEnterExit(Context context, final View view, long stay, TimeUnit unit) {
        // Clearing first stops any animation still running on the view before the new one starts.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        // Y moves from one full view height below its place (1 relative to itself) up to its
        // place, while x stays.
        Animation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        enter.setDuration(DURATION);
        view.startAnimation(enter);
        // The delay is 300 ms plus the stay; for example, a stay of 2 seconds gives 2300 ms.
        view.postDelayed(() -> {
            Animation exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            exit.setDuration(DURATION);
            view.startAnimation(exit);
            view.setVisibility(View.GONE);
        }, DURATION + unit.toMillis(stay));
    }

    /**
     * Shows the view growing from its centre.
     */
    public static void centerEnter(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        // Scales x and y from 0 to 1 around the view's centre, with pivots at 0.5 of its own size.
        Animation enter = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enter.setDuration(DURATION);
        view.startAnimation(enter);
    }
}
