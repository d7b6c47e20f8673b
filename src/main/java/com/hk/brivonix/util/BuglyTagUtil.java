/*
 * Tags crash reports with a user scene id: each method passes a fixed numeric tag to
 * CrashReport.setUserSceneTag, and the last one uses the application instance instead of a caller
 * context.
 */
package com.hk.brivonix.util;

import android.content.Context;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly tag 设置
 */
public class BuglyTagUtil {

    public static void setupZenbeRixLiveBuglyTag(Context context){
        CrashReport.setUserSceneTag(context, 141326);
    }

    public static void setZenbeRixLiveBackBuglyTag(Context context){
        CrashReport.setUserSceneTag(context, 141327);
    }

    public static void setNativeBuglyTag(){
        CrashReport.setUserSceneTag(BaseApplication.getInstance(), 141331);
    }

}
