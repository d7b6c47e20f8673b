/*
 * Action strings carried in DataBroadcast notifications, for example the completion notice sent by
 * IAppContext.
 */
package com.common.lib.common;

/**
 * 通知类型定义，主要用于广播通知
 */
public interface INotifyAction {
	public static final String ACTION_APP_INITIALIZE_COMPLETE = "ACTION_APP_INITIALIZE_COMPLETE";//应用的异步初始化完成

	public static final String ACTION_NETWORK_CHANGED = "ACTION_NETWORK_CHANGED";//网络状态变化
}
