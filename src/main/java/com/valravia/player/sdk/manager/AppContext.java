/*
 * Keeps one process-wide AppContext that holds the application context, the play parameters, a
 * screen wake lock and the app's foreground or background state. init builds the instance once: it
 * gathers device info, starts the app-runtime timer, registers the screen-state receiver and sets
 * default player types; later calls only swap in new params and the private-player flag. Activity
 * callbacks and screen broadcasts both go through onActivityStateChanged, which counts started
 * activities and posts updateAppState to the handler, and that pauses or restarts the runtime
 * timer on each transition. update reacts to network notifications by re-checking the player
 * config. getInstance returns null and the static helpers dereference _instance, so they need init
 * to have run first.
 */
package com.valravia.player.sdk.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.PowerManager;

import com.valravia.player.sdk.base.api.PlayerClient;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.task.AsyncTask;
import com.valravia.player.sdk.base.utils.StringUtil;
import com.valravia.player.sdk.base.utils.TimerUtil;
import com.valravia.player.sdk.common.DeviceConstants;
import com.valravia.player.sdk.common.PlayerNetwork;
import com.valravia.player.sdk.entity.PlayerTypes;
import com.valravia.player.sdk.utils.DeviceInfo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppContext implements Observer {
	public static final String VIDEO_PLAYER_PACKAGE_NAME = "com.valravia.player";
	public PlayDataParams playParams;
	private final static String TAG = "AppContext";
	private static AppContext _instance = null;
	private Context _context = null;
	private PowerManager.WakeLock mWakeLock;
	private boolean isPlayingError = false;
	private boolean isPauseError = false;
	private boolean isRunningForeground = false;// 应用是否处于前台

	private boolean isAppNormalStart = false;
	private int mForegroundActivityCount = 0;

	private int mActiveTime = 0;// 应用被激活的次数

	private boolean mIsNewUser = false; // 是否为新用户(安装后第一次启动)
	private String mStartId = "";
	private String mEnterId = "";

	private boolean hasSetAppStartParams = false;

	private boolean isProhibitLockScreen = true;
	Handler mHandler = new Handler();

	ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
	private boolean isScreenLocked = false;
	public static final int SCREEN_STATE_IDLE = -1;
	public static final int SCREEN_STATE_OFF = 0;
	public static final int SCREEN_STATE_ON = 1;
	public static final int SCREEN_STATE_USER_PRESENT = 2;
	private int mScreenState = SCREEN_STATE_USER_PRESENT;
	private boolean mIsScreenOn = false;
	private boolean mIsUserPresent = true;
	private NetworkInfo netInfo;
	private OnScreenStateNotifyListener mOnScreenStateNotifyListener;

	private PlayerClient playerClient;

	private AppContext() {

	}

	/**
	 * 应用初始化,一定是第一次被调用
	 * 
	 * @param ctx
	 */
	public static synchronized void init(Context ctx, PlayDataParams params, boolean isPrivatePlayer) {
		// Only the first call builds the instance, and the order matters: _instance, _context and
		// playParams must be set before _init and playerConfig run, because both reach them
		// through _instance or getInstance.
		if (_instance == null) {
			Logger.d(TAG, "App init success");
			_instance = new AppContext();
			_instance._context = ctx;
			_instance.playParams = params;
			_instance._init();
			// 开始统计App运行时间
			TimerUtil.getTimerByTag("com.valravia.app.tag.app_runtime").start();
			_instance.registerScreenStateReceiver();
			_instance.playerConfig();
		} else {
			_instance.playParams = params;
		}
		// This runs on every call, so the flag from the most recent init wins over any earlier
		// setPrivatePlayer.
		_instance.isPrivatePlayer = isPrivatePlayer;
	}

	public void setPrivatePlayer(boolean isPrivatePlayer) {
		this.isPrivatePlayer = isPrivatePlayer;
	}

	private boolean isPrivatePlayer;

	private void initCommonParams() {

	}

	public boolean isNetAvailable() {
		// Asks for the active network on each call; a null result, such as with no connection,
		// gives false.
		mConnectivityManager = (ConnectivityManager) _context.getSystemService(_context.CONNECTIVITY_SERVICE);
		netInfo = mConnectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * app程序初始化工作
	 */
	private void _init() {
		// Reads _instance._context, so it relies on init having assigned _instance before calling
		// _init.
		DeviceInfo.getInfo(_instance._context);
		initCommonParams();
		DeviceConstants.initInstance(_context);
		initScreenState();
	}

	private void playerConfig() {// 指定播放器的类型
		// Replaces any existing PlayerTypes with new PlayerTypes(0); it runs at init and again
		// when updatePlayerConfig finds the current types invalid.
		AppContext.getInstance().playParams.mPlayerTypes = new PlayerTypes(0);
	}

	private void initScreenState() {
		// The wake lock is only created here; banDormancy acquires it and allowDormancy releases
		// it.
		PowerManager powerManager = (PowerManager) getSystemService(_context.POWER_SERVICE);
		mIsScreenOn = powerManager.isScreenOn();
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "play");
	}

	public static AppContext getInstance() {
		return _instance;
	}

	public static Context getContext() {
		return _instance._context;
	}

	public String getDataDir() {
		return _context.getApplicationInfo().dataDir;
	}

	/**
	 * 设置是否为新用户
	 * 
	 * @param isNewUser
	 */
	public void setNewUser(boolean isNewUser) {
		mIsNewUser = isNewUser;
	}

	public boolean isNewUser() {
		return mIsNewUser;
	}

	public void setEnterId(String id) {
		mEnterId = id;
	}

	public String getEnterId() {
		return mEnterId;
	}

	public void setStartId(String id) {
		mStartId = id;
	}

	public String getStartId() {
		return mStartId;
	}

	/**
	 * 是否禁止休眠，默认禁止
	 * 
	 */
	public void prohibitLockScreen(boolean shouldProhibit) {
		isProhibitLockScreen = shouldProhibit;
	}

	public void banDormancy() {
		// Acquires only while prohibition is on, which is the default (true).
		if (isProhibitLockScreen && mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	public void allowDormancy() {
		// Releases whenever the lock is held, even if shouldProhibit was set to false after
		// acquiring.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	public int getPlayerType() {
		// Maps the flag to an int: 1 for a private player, 0 for the shared one.
		return isPrivatePlayer ? 1 : 0;// 单独还是使用公共播放器
	}

	public boolean isUsePrivatePlayer() {
		return isPrivatePlayer;// 单独还是使用公共播放器
	}

	private boolean isTopActivity() {
		ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads only the single top task. The result is true only when that task's top activity
		// belongs to this package and the last screen broadcast left the screen unlocked.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

		if (runningTaskInfo.size() > 0) {
			Logger.d(TAG, "topActivity:" + runningTaskInfo.get(0).topActivity);

			if (_context.getPackageName().equals(runningTaskInfo.get(0).topActivity.getPackageName())) {
				return !isScreenLocked();
			}
		}

		return false;
	}

	/**
	 * 更新应用前后台状态
	 * 
	 * @param activity
	 * @param startup
	 */
	private synchronized void updateAppState(Activity activity, boolean startup) {
		// Goes to background only when currently foreground, not on top and the change is not a
		// startup; goes to foreground only when currently background and the change is a startup.
		// For example, a screen-off broadcast passes startup=false, and isTopActivity then returns
		// false because the screen is locked, so a foreground app calls enterBackground.
		boolean isTop = isTopActivity();
		Logger.d(TAG, "updateAppState, isTop:" + isTop + ", foreground:" + startup + ((activity == null) ? "" : activity.getClass().getName()));
		if (isRunningForeground && !isTop && !startup) {
			enterBackground();
		} else if (!isRunningForeground && startup) {
			enterForeground(activity);
		}
	}

	private void enterBackground() {
		isRunningForeground = false;
		// 暂停统计App运行时间
		TimerUtil.getTimerByTag("com.valravia.app.tag.app_runtime").pause();
		resetEnterIdWhenEnterBackgroud();
		Logger.d(TAG, "duration:" + TimerUtil.getTimerByTag("com.valravia.app.tag.app_runtime").getDuration());
	}

	private void enterForeground(Activity activity) {
		Logger.d(TAG, "enterForeground");
		isRunningForeground = true;
		// 恢复统计App运行时间
		TimerUtil.getTimerByTag("com.valravia.app.tag.app_runtime").restart();
		// mActiveTime counts every entry into foreground, so a value of 1 marks the first
		// activation since init.
		mActiveTime++;
		if (mActiveTime == 1) {// 应用被激活
			if (activity != null) {
				Logger.d(TAG, "activity:" + activity.getClass().getName());
			}
		}

		if (mForegroundActivityCount == 1) {
		}
	}

	public static Object getSystemService(String name) {
		return _instance._context.getSystemService(name);
	}

	public static void startService(Intent service) {
		_instance._context.startService(service);
	}

	public void onActivityStateChanged(Activity activity, boolean startup) {
		onActivityStateChanged(activity, startup, false);
	}

	/*
	 * onDestory 时延迟 500ms 再更新前后台状态
	 */

	private void onActivityStateChanged(final Activity activity, final boolean startup, boolean onDestory) {

		// The count is updated right away, while the foreground check below is deferred to the
		// handler.
		checkToSendAppStartLog(startup, activity);

		// mHandler was built on the thread that created this object, so updateAppState runs on
		// that thread's looper. A destroy waits 500 ms, so the top-task check runs after a
		// following activity has had time to come forward.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateAppState(activity, startup);

				Logger.i(TAG, "App is running foreground?" + isRunningForeground);
				if (!isRunningForeground) {
					Logger.i(TAG, "App has run " + (getAppRunTime() / 1000) + " second(s)");
				}
			}
		}, onDestory ? 500 : 0);
	}

	private void checkToSendAppStartLog(boolean startup, Activity activity) {
		if (startup) {
			// This count only goes up here and is set back to 0 only by
			// resetForegroundActivityCountWhenNeed. Reaching 1 marks the start of a launch.
			mForegroundActivityCount += 1;
			Logger.d(TAG, "mForegroundActivityCount:" + mForegroundActivityCount);
			if (mForegroundActivityCount == 1) { // 一次正常的启动开始
				resetParamsWhenAppStart(activity);
				Logger.d(TAG, "App start log, url = 1002, memo = 1");
			}
		}
	}

	private void resetParamsWhenAppStart(Activity activity) {

		if (!hasSetAppStartParams) {// 但是只需要设置一次
			// The new-user flag is true whenever DeviceConstants reports a gen type other than 2.
			// The start id is the current time in milliseconds as a string, and
			// hasSetAppStartParams keeps both fixed until they are reset.
			setNewUser((DeviceConstants.getInstance().getGenType() != 2));
			setStartId(StringUtil.toString(System.currentTimeMillis()));
			hasSetAppStartParams = true;
		}
	}

	public long getAppRunTime() {
		return TimerUtil.getTimerByTag("com.valravia.app.tag.app_runtime").getDuration();
	}

	public class ScreenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action leaves state at 0, which equals SCREEN_STATE_OFF.
			int state = 0;
			boolean isUserDeblocking = false;
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				isScreenLocked = true;
				state = SCREEN_STATE_OFF;
				mIsScreenOn = false;
				mIsUserPresent = false;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				isScreenLocked = false;
				state = SCREEN_STATE_ON;
				mIsScreenOn = true;
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				isScreenLocked = false;
				isUserDeblocking = true;
				state = SCREEN_STATE_USER_PRESENT;
				mIsUserPresent = true;
			}

			mScreenState = state;
			// Acts only after at least one activity has started, and only in the process whose
			// name equals VIDEO_PLAYER_PACKAGE_NAME, so other processes of the app ignore screen
			// changes.
			if (mForegroundActivityCount > 0 && VIDEO_PLAYER_PACKAGE_NAME.equals(getCurProcessName(context))) {
				// Screen off gives startup=false; USER_PRESENT gives true and can bring the app to
				// foreground; SCREEN_ON alone gives false, so turning the screen on without
				// unlocking never counts as a start.
				onActivityStateChanged(null, isScreenLocked ? false : isUserDeblocking ? true : false);
				if (mOnScreenStateNotifyListener != null) {
					mOnScreenStateNotifyListener.onScreenStateNotify(state);
				}
			}
		}
	}

	public boolean isScreenLocked() {
		return isScreenLocked;
	}

	public void setOnScreenStateChangedListener(OnScreenStateNotifyListener listener) {
		mOnScreenStateNotifyListener = listener;
	}

	private void registerScreenStateReceiver() {
		IntentFilter screenStateReceiverFilter = new IntentFilter();
		screenStateReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateReceiverFilter.addAction(Intent.ACTION_USER_PRESENT);

		try {
			// Unregistering first stops a second registration of the same receiver. The
			// IllegalArgumentException thrown when it was never registered is ignored.
			_context.unregisterReceiver(screenStateReceiver);
		} catch (IllegalArgumentException ignored) {
			// 尚未注册过
		}
		_context.registerReceiver(screenStateReceiver, screenStateReceiverFilter);
	}

	public interface OnScreenStateNotifyListener {
		void onScreenStateNotify(int state);
	}

	public boolean isUserPresent() {
		// This depends only on the last broadcast received; before any broadcast mScreenState
		// starts as SCREEN_STATE_USER_PRESENT, so it returns true.
		return mScreenState == SCREEN_STATE_USER_PRESENT;
	}

	/**
	 * 屏幕是否可用
	 * 
	 * @return true:屏幕状态正常 false:灭屏,或者锁屏状态
	 */
	public boolean isScreenEnable() {
		// Both flags must be set, and a screen-off broadcast clears both.
		return mIsScreenOn && mIsUserPresent;
	}

	public void updateEnterIdIfNeed(int actionSrc) {
		if (isRunningForeground) {
		}
	}

	private void resetEnterIdWhenEnterBackgroud() {
		setEnterId("");
	}

	public void resetForegroundActivityCountWhenNeed() {
		// After this the next startup counts as the first again, so resetParamsWhenAppStart sets a
		// new start id and new-user flag.
		mForegroundActivityCount = 0;
		hasSetAppStartParams = false;
		isAppNormalStart = false;
	}

	public void onActivityDestory(Activity activity, boolean isFinishFromXiangJi) {
		onActivityStateChanged(activity, false, true);
		if (isAppNormalStart && !isFinishFromXiangJi) {
		}
	}

	public boolean isAppNormalStart() {
		return isAppNormalStart;
	}

	private ConnectivityManager mConnectivityManager;

	private synchronized void initPlayerClient() {
		// getPlayerClient checks for null outside the lock, and this synchronized re-check makes
		// sure two callers still create only one PlayerClient.
		if (playerClient == null) {
			playerClient = new PlayerClient();
		}
	}

	public PlayerClient getPlayerClient() {
		if (playerClient == null) {
			initPlayerClient();
		}
		return playerClient;
	}

	public void release() {
		// The receiver is unregistered only when it was set, and the observer is always removed.
		if (mNetworkObserver != null)
			_context.unregisterReceiver(mNetworkObserver);
		PlayerNetwork.NetworkObservable.getInstance().deleteObserver(this);
	}

	private PlayerNetwork.NetworkObserver mNetworkObserver;

	public void cancelTask(AsyncTask<?, ?, ?> task) {
		// Cancels with interruption, and only tasks that have not finished.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Skips notifications while the current net type is 0; otherwise it re-checks the player
		// types and refreshes device info.
		if (PlayerNetwork.NetworkObservable.getInstance().getCurrentNettype() != 0) {
			Logger.d(TAG, "network changed. update player config.");
			updatePlayerConfig();
			DeviceInfo.getInfo(_instance._context);
			initCommonParams();
		}
	}

	// 检测配置 PlayerTypes 播放器类型,网络改变的时候更新
	public void updatePlayerConfig() {
		Logger.d(TAG, "updatePlayerConfig");
		if (playParams != null && playParams.mPlayerTypes != null) {
			// The player types are rebuilt only when they exist and report invalid data. Null
			// params or null types only log an error.
			if (!playParams.mPlayerTypes.isValidData()) {// 播放器数据无效，需要更新
				Logger.d(TAG, "config or playerType has inValid data.");
				playerConfig();
			}
		} else {
			Logger.e(TAG, "updatePlayerConfig playParams is null.");
		}
	}

	// 返回此package的进程名称
	public static String getCurProcessName(Context context) {
		// Finds this process by matching its pid among the running app processes, and returns null
		// when none matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
}
