package com.hk.brivonix.login.model;

/**
 * Answer of the send-SMS-code call; callers read only the base fields.
 */
public class SmsCodeModel extends BaseModel {
}
