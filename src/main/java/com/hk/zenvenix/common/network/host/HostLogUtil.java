/*
 * Writes info-level log lines under one shared tag, each prefixed with the caller's class name.
 */
package com.hk.zenvenix.common.network.host;

import android.util.Log;

public class HostLogUtil {
    public static void log(Class cls,String msg) {
        Log.i("host_tag",cls.getName() + "___" + msg);
    }

}
