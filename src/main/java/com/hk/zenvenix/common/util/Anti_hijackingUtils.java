/*
 * Keeps one shared instance that holds a main-thread Handler and at most one pending check. A
 * page's onPause removes any earlier check and posts a new one 500ms later, and onResume removes
 * it. When a check runs and the app's process is not at foreground importance, a long toast shows
 * the tip string with the app's label filled in.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hk.zenvenix.common.R;

import java.util.List;

/**
 * Warns the user when the app leaves the foreground while a page is open (another window may be
 * covering it): a paused page checks shortly after whether the app is still in front, and a
 * resume in between cancels the check.
 */
public class Anti_hijackingUtils {

    private static final long CHECK_DELAY_MS = 500;
    private static Anti_hijackingUtils instance;

    /**
     * Bound to the main looper, so the check always runs on the UI thread, where the toast can be
     * shown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingCheck;

    /**
     * synchronized makes sure only one instance is created even when several threads call this at
     * once.
     */
    public static synchronized Anti_hijackingUtils getinstance() {
        if (instance == null) {
            instance = new Anti_hijackingUtils();
        }
        return instance;
    }

    public void onPause(Activity activity) {
        // Captures the application context rather than the activity, so the delayed check does not
        // hold on to the paused page.
        final Context appContext = activity.getApplicationContext();
        // Removes any earlier check, so quick successive pauses lead to one toast at most.
        cancelCheck();
        pendingCheck = () -> {
            // Cleared first, so a later cancelCheck finds nothing to remove.
            pendingCheck = null;
            if (!isAppInForeground(appContext)) {
                ApplicationInfo info = appContext.getApplicationInfo();
                CharSequence label = appContext.getPackageManager().getApplicationLabel(info);
                Toast.makeText(appContext, appContext.getString(R.string.common_anti_hijacking_tip, label), Toast.LENGTH_LONG).show();
            }
        };
        handler.postDelayed(pendingCheck, CHECK_DELAY_MS);
    }

    public void onResume() {
        cancelCheck();
    }

    private void cancelCheck() {
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the app is taken to be in front, so no warning is shown.
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            // A null process list counts as background and leads to the warning.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as in front; any other importance, such as
                // visible, is treated as background.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No process with a matching name also counts as background.
        return false;
    }
}
