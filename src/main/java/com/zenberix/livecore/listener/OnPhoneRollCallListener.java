/*
 * Callbacks for a lecturer's roll call, its answer handle and its timeout.
 */
package com.zenberix.livecore.listener;

public interface OnPhoneRollCallListener {
    // 接讲师端用户点名
    void onRollCall(int count, RollCall answer);
    // 点名的答案
    interface RollCall{
        void call();
    }
    // 点名超时
    void onRollCallTimeOut();


}
