/*
 * Checks at run time whether this process holds an Android permission, by asking the Context with
 * the current process and user ids.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class WebRtcAudioUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
