/*
 * Adds two answer fields and four carried ones to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the account-bind check for a phone number: whether it is bound to an account
 * (bindMobile) and how it stands with the social account (bindSocial: BIND_STATUS_OTHER,
 * BIND_STATUS_INVALID, ...). The one-key bind flow fills mobile, smsCode, unionId and bindNow.
 */
public class CheckMobileModel extends BaseModel {

    public boolean bindMobile;
    /**
     * A status string compared with constants such as BIND_STATUS_OTHER, not a flag.
     */
    public String bindSocial;
    public String mobile;
    public String smsCode;
    public String unionId;
    public boolean bindNow;
}
