/*
 * Writes timestamped, user-tagged log lines, enabled only for the Beta and Test deploy types.
 */
package com.zenberix.livecore.utils;

import android.util.Log;

import com.zenberix.livecore.LiveSDK;

public class LPNewLog {
    private static final String TAG = "wenzaizhibo_log";

    /**
     * Evaluated once at class load from LiveSDK.getDeployType(); it is public, so it can be
     * changed at runtime.
     */
    public static boolean newLogEnable = getNewLogEnable();

    public static String userNumber;

    public static void i(String content){
        if (!newLogEnable) {
            return;
        }
        // Each line reads "<millis> INFO <userNumber> <content>", and userNumber prints as null
        // until it is assigned.
        Log.i(TAG,getTime() + "INFO " + userNumber + " " + content);
    }

    public static void e(String content){
        if (!newLogEnable) {
            return;
        }
        Log.e(TAG,getTime() + "ERROR " + userNumber + " " + content);
    }

    private static boolean getNewLogEnable() {
        switch (LiveSDK.getDeployType()){
            case Beta:
            case Test:
                return true;
            default:
                return false;
        }

    }

    private static String getTime() {
        return System.currentTimeMillis() + " ";
    }

}
