/*
 * Contract for a dialog that can start or stop a loading state and dismiss itself.
 */
package com.hk.brivonix.live.interact;

public interface IDialogFragmentLoading {

    void startLoading();

    void stopLoading();

    void dismiss();
}
