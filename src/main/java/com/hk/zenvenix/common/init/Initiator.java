/*
 * Starts the X5 web environment through QbSdk and keeps whether view initialisation succeeded in a
 * static flag, which isX5InitSuccess reads. The QbSdk callbacks are passed on to the caller's
 * callback when one is given, and a CustomTbsLogClient is installed right after initialisation is
 * requested.
 */
package com.hk.zenvenix.common.init;

import android.content.Context;

import com.hk.zenvenix.common.web.CustomTbsLogClient;
import com.tencent.smtt.sdk.QbSdk;

public class Initiator {

    /**
     * Stays false until onViewInitFinished reports success, so any read before that callback fires
     * returns false.
     */
    private static boolean X5INIT_SUCCESS;

    /**
     * 初始化x5
     */
    public static void x5Init(Context context, final QbSdk.PreInitCallback initCallback) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isSuccess) {
                X5INIT_SUCCESS = isSuccess;
                if (initCallback != null) {
                    initCallback.onViewInitFinished(isSuccess);
                }
            }

            @Override
            public void onCoreInitFinished() {
                if (initCallback != null) {
                    initCallback.onCoreInitFinished();
                }
            }
        });

        QbSdk.setTbsLogClient(new CustomTbsLogClient(context.getApplicationContext()));
    }

    public static boolean isX5InitSuccess(){
        return X5INIT_SUCCESS;
    }
}
