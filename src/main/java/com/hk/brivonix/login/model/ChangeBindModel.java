package com.hk.brivonix.login.model;

/**
 * Answer of the course check before a WeChat account is bound to another phone; callers read only
 * the base fields.
 */
public class ChangeBindModel extends BaseModel {
}
