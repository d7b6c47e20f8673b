/*
 * Groups two listener interfaces: one only signals login success, the other reports gift-send
 * success, failure or cancellation with a message.
 */
package com.hk.brivonix.study.interfaces;

public class NativeLivingManager {

    public interface OnNativeLivingLoginListener {
        void onSuccess();
    }

    public interface OnNativeLivingGiftSendListener {
        void onSuccess();

        void onFail(String message);

        void onCancle(String message);
    }
}
