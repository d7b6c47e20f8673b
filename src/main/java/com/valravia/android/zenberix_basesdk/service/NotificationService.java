/*
 * Runs as a notification listener that cancels every notification another package posts, but only
 * while a process-wide static switch is on. Screens flip the switch through
 * setIsAllowNotification, and the listener reads it again on each posting.
 */
package com.valravia.android.zenberix_basesdk.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The do-not-disturb listener of the playback screen and the live room: while the mode is on,
 * notifications that other apps post are taken off the status bar.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    /**
     * Volatile because screens write it while the listener's callbacks read it.
     */
    private static volatile boolean isAllowNotification;

    /**
     * True turns the do-not-disturb interception on (DoNotDisturb passes its mode here).
     */
    public static void setIsAllowNotification(boolean isAllow) {
        isAllowNotification = isAllow;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Null postings and postings from this app's own package are skipped, so only
        // notifications from other apps are cancelled.
        if (isAllowNotification && sbn != null && !getPackageName().equals(sbn.getPackageName())) {
            cancelNotification(sbn.getKey());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
