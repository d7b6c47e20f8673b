/*
 * Measures how long an ad takes to show its first frame. start() records a monotonic start once
 * per init(), onFirstFrameLoaded() turns the elapsed milliseconds into a two-decimal string, and
 * Track.onVVEnd reads it through getBeforeDuration().
 */
package com.valravia.player.sdk.statis.vv;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valravia.player.sdk.base.logger.Logger;

import java.util.Locale;

public class Track4AD {
    private static final String TAG = "Track4AD";
    private static long loadingToPlayStartTime;

    private static String beforeDuration = "";
    private static boolean trackLoadingToPlayStart;
    private static boolean trackLoadingToPlayEnd;

    public static void init(){
        trackLoadingToPlayStart = true;
        trackLoadingToPlayEnd = false;
        loadingToPlayStartTime = 0;
        beforeDuration = "";
    }

    @SuppressLint("DefaultLocale")
    public static void onFirstFrameLoaded() {
        if (trackLoadingToPlayEnd) {
            trackLoadingToPlayEnd = false;
            // Example: a start at 5000 ms and a first frame at 6234 ms give "1234.00"; the flag
            // makes later frames leave it unchanged.
            beforeDuration = String.format(Locale.US, "%.2f", (float) (System.nanoTime()/1000000l - loadingToPlayStartTime));
            Logger.d(TAG, "onFirstFrameLoaded beforeDuration="+beforeDuration);
        }
    }

    public static void start() {
        if (trackLoadingToPlayStart) {
            trackLoadingToPlayStart = false;
            trackLoadingToPlayEnd = true;
            loadingToPlayStartTime = System.nanoTime()/1000000l;
            Logger.d(TAG, "start loadingToPlayStartTime="+loadingToPlayStartTime);
        }
    }

     public static String getBeforeDuration() {
        // "0" is reported when no measurement was made since init().
        return TextUtils.isEmpty(beforeDuration) ? "0" : beforeDuration;
    }

    public static void clear(){
        init();
    }
}
