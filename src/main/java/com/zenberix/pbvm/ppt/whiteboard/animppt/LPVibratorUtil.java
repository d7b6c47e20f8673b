/*
 * Static helpers that vibrate the device through the activity's Vibrator service, doing nothing on
 * hardware that has no vibrator.
 */
package com.zenberix.pbvm.ppt.whiteboard.animppt;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class LPVibratorUtil {

    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }

    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            // The repeat argument is an index into pattern: 1 loops from the second entry onward,
            // and -1 plays the pattern once.
            vib.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }

}
