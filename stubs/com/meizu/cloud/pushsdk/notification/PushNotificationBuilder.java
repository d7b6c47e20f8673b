// Stand-in for Meizu push SDK: com.meizu.cloud.pushsdk.notification.PushNotificationBuilder (not served).
package com.meizu.cloud.pushsdk.notification;

/**
 * Look of Meizu notifications: the small status bar icon.
 */
public class PushNotificationBuilder {

    private int statusBarIcon;

    /**
     * Stored only; the SDK shows it on notifications.
     */
    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
