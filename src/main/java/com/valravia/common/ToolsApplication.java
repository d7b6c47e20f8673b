/*
 * On creation, runs the plugin application's setup, then initializes device info and network
 * utilities, and only after that publishes itself as the static instance; getInstance returns null
 * before onCreate has run.
 */
package com.valravia.common;

import com.valravia.common.utils.NetworkUtils;
import com.valravia.plugins.PluginsApplication;

public class ToolsApplication extends PluginsApplication {
	private static ToolsApplication sInstance;

	private static final Object mLock = new Object();

	@Override
	public void onCreate() {
		super.onCreate();
		DeviceInfo.init(this);
		NetworkUtils.initNetWork(this);
		sInstance = this;
	}

	public static ToolsApplication getInstance() {
		return sInstance;
	}
}
