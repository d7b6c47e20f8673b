// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGPushShowedResult (not served).
package com.tencent.android.tpush;

/**
 * A TPNS message handed to XGPushBaseReceiver, with the sender's custom JSON content; the
 * stand-in never delivers one.
 */
public class XGPushShowedResult {

    private String customContent;

    /**
     * Always null; TPNS gives the content.
     */
    public String getCustomContent() {
        return customContent;
    }
}
