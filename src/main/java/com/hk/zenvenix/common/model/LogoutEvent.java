package com.hk.zenvenix.common.model;

/**
 * 登出事件
 *
 */

public class LogoutEvent {

}
