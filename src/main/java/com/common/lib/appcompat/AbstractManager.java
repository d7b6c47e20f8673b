/*
 * Base class for managers that listen to and send on the app-wide DataBroadcast. The constructor
 * sets up the receiver and calls init at once, unless push2Pool returns true. In that case
 * checkPool must be called later: it adds the manager to ManagerPool once and then runs the same
 * setup. Subclasses choose whether a receiver exists through registerReceiver and fill its
 * IntentFilter in setBroadcastFilter. ManagerPool.release later calls unregisterReceiver and then
 * release on each pooled manager.
 */
package com.common.lib.appcompat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.common.ManagerPool;

/**
 * 管理器基类：所有管理器继承基类，实现管理器的初始化和回收
 */
public abstract class AbstractManager implements DataBroadcast.DataBroadcasterListener {
	private BroadcastReceiver receiver;

	/**
	 * Subclass overrides of push2Pool, initReceiver and init run here, before the subclass's own
	 * field initializers have run.
	 */
	public AbstractManager() {
		if (!push2Pool()) {
			initReceiver();
			init();
		}
	}

	/**
	 * 初始化广播器，在构造函数中被调用，派生类可以重载该方法来初始化自己的广播器。
	 */
	public void initReceiver() {
		if (registerReceiver()) {
			receiver = getDataBroadcast().getReceiver(this);
			IntentFilter filter = new IntentFilter();
			// The filter is filled by the subclass before registration, so the receiver only gets
			// the actions the subclass adds.
			setBroadcastFilter(filter);
			getDataBroadcast().registerReceiver(receiver, filter);
		}
	}

	/**
	 * 反注册广播器，派生类可以重载该方法来反注册自己的广播器。
	 */
	public void unregisterReceiver() {
		if (registerReceiver()) {
			getDataBroadcast().unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 将对象加入到缓存池中
	 */
	public void checkPool() {
		if (push2Pool()) {
			// The contains check means a second checkPool call does not register a second receiver
			// or call init twice.
			if (!ManagerPool.contains(this)) {
				ManagerPool.add(this);
				initReceiver();
				init();
			}
		}
	}

	/**
	 * 是否将对象加入到缓存池中
	 */
	public boolean push2Pool() {
		return false;
	}

	protected DataBroadcast getDataBroadcast() {
		return IAppContext.getBroadcast();
	}

	@Override
	public void onReceive(String action, int type, Bundle data) {

	}

	/**
	 * 派生类通过这个方法来发送广播数据。
	 */
	protected void sendBroadcast(String action, int type, Bundle data) {
		// A null bundle goes to the overload without data, so callers may pass null when they have
		// no payload.
		if (data == null) {
			getDataBroadcast().sendBroadcast(action, type);
		} else {
			getDataBroadcast().sendBroadcast(action, type, data);
		}
	}

	/**
	 * 初始化管理器。
	 */
	public abstract void init();

	/**
	 * 设置广播接收器，返回true设置有效，派生类需要重载该方法来创建新的接收器
	 */
	protected abstract boolean registerReceiver();

	/**
	 * 设置过滤器，具体实现在不同的实现类中实现。
	 */
	protected abstract void setBroadcastFilter(IntentFilter filter);

	/**
	 * 反初始化，派生类可以完成各自需要的对象的注销。
	 */
	public abstract void release();
}
