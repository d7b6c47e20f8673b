/*
 * Passes a caught throwable straight to Bugly's CrashReport.postCatchedException.
 */
package com.valravia.hubble.utils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {

    public static void postCatchedException(Throwable e) {
        CrashReport.postCatchedException(e);
    }
}
