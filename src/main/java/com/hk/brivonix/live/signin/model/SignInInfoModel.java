/*
 * Mutable holder with three public fields and no behavior; fields left unset stay 0 and false.
 */
package com.hk.brivonix.live.signin.model;

/**
 * 服务端返回的signInInfo的model，判断用户是否已经signin
 *
 */
public class SignInInfoModel {
    public int continues;
    public int credit;
    public boolean isCheckin;
}
