/*
 * Adds one isSuccess flag to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the SMS code check.
 */
public class VerifyCodeModel extends BaseModel {

    public boolean isSuccess;
}
