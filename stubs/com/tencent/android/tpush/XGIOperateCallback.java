// Stand-in for Tencent TPNS (XG push) SDK: com.tencent.android.tpush.XGIOperateCallback (not served).
package com.tencent.android.tpush;

/**
 * Outcome of a TPNS operation such as registration.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
