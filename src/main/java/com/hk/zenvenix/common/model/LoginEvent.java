package com.hk.zenvenix.common.model;

/**
 * 登录事件
 *
 */

public class LoginEvent {

}
