/*
 * A single static call passes the question to Anti_hijackingUtils.isAppInForeground and returns
 * its answer unchanged.
 */
package com.valravia.student.utils;

import android.content.Context;

import com.hk.zenvenix.common.util.Anti_hijackingUtils;

/**
 * Tells whether this app's process is the one the user sees now, so push messages can open a
 * screen directly or show a notification instead.
 */
public class CheckAppLaunchUtil {

    public static boolean isRunningForeground(Context context) {
        return Anti_hijackingUtils.isAppInForeground(context);
    }
}
