/*
 * Picks the mini-program build that a WeChat launch request opens, from the app's configured
 * status.
 */
package com.hk.brivonix.bizbase.util;

import android.content.Context;

import com.hk.zenvenix.common.constant.AppParam;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * WeChat mini-program helpers.
 */
public class MiniAppUtil {

    /**
     * The formal app opens the released mini-program; beta, test and dev builds open its preview.
     */
    public static void setEnvironment(Context context, WXLaunchMiniProgram.Req req) {
        // Any status other than formal, such as beta, test or dev, falls to the preview build.
        if (AppParam.APP_CONFIG_STATUS == AppParam.APP_CONFIG_STATUS_FORMAL) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
    }
}
