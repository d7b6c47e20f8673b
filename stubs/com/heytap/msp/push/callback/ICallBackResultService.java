// Stand-in for OPPO (HeyTap) push SDK: com.heytap.msp.push.callback.ICallBackResultService (not served).
package com.heytap.msp.push.callback;

/**
 * Results of the HeyTap push calls: code 0 is success.
 */
public interface ICallBackResultService {

    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
