/*
 * Adds a single boolean answer to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the weak-password notice check: modify is true when the user should change the
 * password.
 */
public class NoticeMdfPwdModel extends BaseModel {

    public boolean modify;
}
