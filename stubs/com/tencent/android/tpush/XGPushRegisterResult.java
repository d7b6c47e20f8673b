// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGPushRegisterResult (not served).
package com.tencent.android.tpush;

/**
 * A TPNS result handed to XGPushBaseReceiver; the stand-in never delivers one.
 */
public class XGPushRegisterResult {
}
