/*
 * App-level context base that builds the shared services in a fixed order. First it creates the
 * static broadcast, a main-thread handler, a "WorkThread" looper with its handler, and the logger.
 * It then runs initSetting, initDB and init in order on the calling thread. Last it posts network
 * detection and asyncInit to the work thread, which set initializeComplete and broadcast
 * ACTION_APP_INITIALIZE_COMPLETE when done.
 */
package com.common.lib.appcompat;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.common.INotifyAction;
import com.common.lib.common.INotifyType;
import com.common.lib.common.NetworkState;
import com.common.lib.utils.Logger;

public abstract class IAppContext extends ContextWrapper {
	/**
	 * Static and replaced by each construction; getBroadcast returns null until an IAppContext has
	 * been built.
	 */
	private static DataBroadcast mBroadcase = null;
	
	public static NetworkState networkState = new NetworkState();

	protected Context context = null;
	
	public HandlerThread handlerThread = null;
	
	public Handler workHandler = null;
	
	public Handler handler = null;
	
	public boolean initializeComplete = false;

	public IAppContext(Context base) {
		super(base);
		mBroadcase = new DataBroadcast(base);

		context = base;
		// The no-argument Handler binds to the constructing thread's Looper, so this object must
		// be created on a thread that has one.
		handler = new Handler();
		handlerThread = new HandlerThread("WorkThread");
		handlerThread.start();
		workHandler = new Handler(handlerThread.getLooper());
		
		Logger.initLogger("Logger", showLog());

		initSetting();
		initDB();
		init();
		
		//进行一些可以异步处理的初始化操作
		workHandler.post(new Runnable() {
			
			@Override
			public void run() {
				networkState.setNetworkType(NetworkState.getConnectivityState(context));
				
				asyncInit();
				
				// This flag is set on the work thread; code that must wait should listen for the
				// completion broadcast rather than poll.
				initializeComplete = true;
				mBroadcase.sendBroadcast(INotifyAction.ACTION_APP_INITIALIZE_COMPLETE, INotifyType.TYPE_OPERATION_DEFAULT);
			}
		});
	}

	public static DataBroadcast getBroadcast() {
		return mBroadcase;
	}

	protected abstract void init();

	protected abstract void initDB();

	protected abstract void initSetting();

	protected abstract boolean showLog();

	public abstract void release();
	
	protected abstract void asyncInit();
}
