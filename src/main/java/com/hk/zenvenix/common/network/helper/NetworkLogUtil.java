/*
 * Writes an info-level logcat line tagged "netlog_tag" as the class name, "___", then the message.
 */
package com.hk.zenvenix.common.network.helper;

import android.util.Log;

public class NetworkLogUtil {

    public static void log(Class clazz, String msg) {
        Log.i("netlog_tag", clazz.getName() + "___" + msg);
    }
}
