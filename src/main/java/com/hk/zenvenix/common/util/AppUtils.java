/*
 * Static helpers that read device, settings and package details from the Android framework.
 * getPackageInfo supplies the version code and name, and the version name also forms part of
 * AppCacheHolder's launch-counter key. Two separate checks test whether the app is in the
 * foreground: one uses the top running task, the other the running processes.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import java.util.List;

/**
 * Andoid App 工具方法
 */

public class AppUtils {
	private static final String TAG = "AppUtils";


	/**
	 * Reads the animator duration scale from Settings.Global on API 17 and later, and from
	 * Settings.System on older versions. Both return 1.0 when the setting is missing.
	 */
	public static float getAnimationScale(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
		} else {
			return Settings.System.getFloat(context.getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
		}
	}

	/**
	 * The activity argument is not used. The result is the id reported by the statistics SDK.
	 */
	public static String getAppImei(Activity mActivity) {
		return HubbleStatisticsSDK.getAid();
	}

	/**
	 * Returns -1 when no package info can be read.
	 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info != null) {
			return info.versionCode;
		} else {
			return -1;
		}
	}

	/**
	 * Returns "" when no package info can be read, which shortens AppCacheHolder's counter key to
	 * "COUNT_APP".
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info != null) {
			return info.versionName;
		} else {
			return "";
		}
	}

	/**
	 * Finds the package's launch intent and loads its component class by name. Returns null if
	 * that class cannot be loaded.
	 */
	public static Class getLauncherActivity(Context mContext) {
		String packgeName = mContext.getPackageName();
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packgeName);
		ComponentName componentName = intent.getComponent();
		Class cls = null;
		try {
			String activityName = componentName.getClassName();
			cls = Class.forName(activityName);
		} catch (ClassNotFoundException e) {
		}
		return cls;
	}

	@NonNull
	public static String getMetaData(Context mContext, String key) {
		try {
			// Without GET_META_DATA, metaData is not filled in.
			ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key, or any exception during the lookup, falls through to the defaults
			// below. APP_CHANNEL_ID gets a fixed channel string, and every other key gets "".
			Object o = applicationInfo.metaData.get(key);
			if (o != null) {
				return String.valueOf(o);
			}
		} catch (Exception e) {
		}
		if ("APP_CHANNEL_ID".equals(key)) {
			return "2100012";
		} else {
			return "";
		}
	}

	public static String getOSSDKVersion() {
		// Joins without a separator: SDK "30" gives "android30".
		return "android" + Build.VERSION.SDK;
	}

	public static String getOSVersion() {
		// For example, API 30 gives "android-30[<model>]", where the model is first passed through
		// StringUtil.outChinese.
		return "android-" + Build.VERSION.SDK_INT + "[" + StringUtil.outChinese(Build.MODEL) + "]";
	}

	public static PackageInfo getPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return null;
		}
		try {
			// On a RuntimeException the lookup is retried once with GET_CONFIGURATIONS. Any other
			// failure gives null.
			return pm.getPackageInfo(context.getPackageName(), 0);
		} catch (RuntimeException e) {
			try {
				return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			} catch (Exception e1) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPhoneBrand() {
		return android.os.Build.BRAND;
	}

	public static String getPhoneManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getPhoneModel() {
		// The model is added directly after "android", with no separator.
		return "android" + android.os.Build.MODEL;
	}

	/**
	 * 应用运行在前台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks only the single top task. The result is true only when its top activity's class
		// name starts with the fixed prefix below. An empty or null task list gives false.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		String topClassName = null;
		if (runningTasks != null && !runningTasks.isEmpty()) {
			topClassName = runningTasks.get(0).topActivity.getClassName();
		}
		return topClassName == null || !topClassName.startsWith("com.dralania") ? false : true;
	}

	public static boolean isRunningForeground2(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : am.getRunningAppProcesses()) {
			if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_FOREGROUND counts as foreground. If no process matches the
				// package name, the result is false.
				return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}

		return false;
	}

	public static boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The result is PowerManager.isScreenOn().
		return powerManager.isScreenOn();
	}

}
