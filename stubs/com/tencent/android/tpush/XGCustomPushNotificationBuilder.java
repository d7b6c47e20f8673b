// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGCustomPushNotificationBuilder (not served).
package com.tencent.android.tpush;

/**
 * Look of TPNS notifications; the stand-in shows none, so it holds nothing.
 */
public class XGCustomPushNotificationBuilder {
}
