/*
 * Response of the add-credit call; SignInPresenter branches on isSuccess.
 */
package com.hk.brivonix.live.signin.model;

public class SignInAddCreditModel {
    public int credit;
    public boolean isSuccess;
}
