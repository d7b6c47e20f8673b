/*
 * Unregister response carrying only a success flag, which the ViewModel clears on failure.
 */
package com.hk.brivonix.login.ui.unregister;

public class UnregisterResultModel {

    public boolean isApiSuccess = true;

}
