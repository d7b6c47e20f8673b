// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGPushConfig (not served).
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Switches of the TPNS SDK; the stand-in has no SDK log or vendor channels to switch.
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
