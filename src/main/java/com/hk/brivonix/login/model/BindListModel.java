/*
 * A single flag added to the shared status fields.
 */
package com.hk.brivonix.login.model;

/**
 * Answer of the social bind list call: whether WeChat is bound to the account.
 */
public class BindListModel extends BaseModel {

    public boolean WECHAT;
}
