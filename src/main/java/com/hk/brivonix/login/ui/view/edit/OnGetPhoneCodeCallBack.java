/*
 * Contract for handing a chosen country calling code string back to a receiver.
 */
package com.hk.brivonix.login.ui.view.edit;

public interface OnGetPhoneCodeCallBack {
    public void callBack(String code);
}
