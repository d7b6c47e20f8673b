/*
 * A single null-tolerant check of an activity's life state.
 */
package com.hk.brivonix.practice.util;

import android.app.Activity;

/**
 * Whether a screen can still show anything.
 */
public class CheckAppLaunchUtil {
    /**
     * True when the activity is gone, finishing or destroyed.
     */
    public static boolean checkoutActivityIsFinishing(Activity activity) {
        // The null test comes first, so the other calls are never made on null.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
