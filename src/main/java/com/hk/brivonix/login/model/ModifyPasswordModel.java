/*
 * Adds one isSuccess flag to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the set-password and WeChat bind/unbind calls.
 */
public class ModifyPasswordModel extends BaseModel {

    public boolean isSuccess;
}
