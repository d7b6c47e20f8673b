/*
 * Vibrates the device through an Activity's vibrator service and does nothing on devices without a
 * vibrator. One overload takes a single duration in milliseconds, the other an on/off pattern.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class LPVibratorUtil {

    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }

    public static void Vibrate(final Activity activity, long[] pattern,boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            // With isRepeat, the pattern repeats from index 1 until cancelled; otherwise -1 plays
            // it once.
            vib.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }
}
