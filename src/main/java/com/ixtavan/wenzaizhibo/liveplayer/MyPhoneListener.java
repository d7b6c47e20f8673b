/*
 * Turns the platform's call-state callbacks into a three-value enum and forwards each one to the
 * single listener given at construction. Service-state changes are passed to the superclass and
 * not forwarded.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class MyPhoneListener extends android.telephony.PhoneStateListener {
    public enum PHONESTATE {
        PHONE_STATE_HANGUP,
        PHONE_STATE_RING,
        PHONE_STATE_CONNECT
    }

    public interface PhoneStateListener {
        void onPhoneStateChanged(PHONESTATE state);
    }

    private PhoneStateListener phonestateListener;

    /**
     * The listener is not checked for null; a null one throws on the first recognised call-state
     * change.
     */
    public MyPhoneListener(PhoneStateListener listener) {
        super();
        phonestateListener = listener;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    // 来电响铃 挂机 接听
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Unrecognised state codes are ignored, and the incoming number is never forwarded.
        switch (state) {
            // 1状态：响铃
            case TelephonyManager.CALL_STATE_RINGING:
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_RING);
                break;
            // 0状态：挂机idle
            case TelephonyManager.CALL_STATE_IDLE:
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_HANGUP);
                break;
            // 2状态：接听
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_CONNECT);
                break;
            default:
                break;
        }
    }
}
