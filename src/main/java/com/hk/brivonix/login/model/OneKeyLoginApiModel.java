/*
 * Adds three answer fields to the shared status fields; they are read together once the server has
 * resolved the token.
 */
package com.hk.brivonix.login.model;

/**
 * The phone number the server resolved from a one-key login token, with the code that stands for
 * an SMS code, and whether the number already has an account.
 */
public class OneKeyLoginApiModel extends BaseModel {

    public boolean isRegistered;
    public String mobile;
    public String smsCode;
}
