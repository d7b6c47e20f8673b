/*
 * Two-outcome callback for a submission, success or failure, with no payload.
 */
package com.hk.brivonix.study.interfaces;

public interface OnSubmitListener {
    void onSuccess();

    void onFailed();
}
