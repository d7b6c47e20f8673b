/*
 * Decides whether a stream quality should play with hardware decoding, using an int bitmask in
 * which each Quality's getValueForHardware mask marks support. The HardwarePlayerUtil singleton
 * holds a user setting, loaded from and saved through HardwarePreferences, and a global switch.
 * The user setting wins; the global value is consulted only when the user value is
 * SETTING_UNKNOWN. Negative values are sentinels that disable hardware playback. The user value
 * must be loaded or set before a query, or it reads as SETTING_NEED_INIT.
 */
package com.valravia.player.sdk.base.entity;

import android.content.Context;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.PreferencesUtil.HardwarePreferences;
import com.valravia.player.sdk.manager.MediaResource.Quality;

public class HardwarePlayer {

	private static final String TAG = "HardwarePlayer";

	/**
	 * Sentinels are negative so isSupportHardware can reject them with its setting > 0 test.
	 * Without that test their set high bits would match almost any mask.
	 */
	public static final int BLACK_LIST = -1;

	public static final int SETTING_NEED_INIT = -2;

	public static final int SETTING_UNKNOWN = 0;

	/**
	 * One day in milliseconds (86,400,000), the age after which isExpired reports a stored user
	 * setting as stale.
	 */
	public static final long EXPIRED_TIME = 1 * 24 * 60 * 60 * 1000l;

	public static class HardwarePlayerSwitch {

		private int defaultSetting = SETTING_UNKNOWN;

		public int getSetting() {
			return defaultSetting;
		}
	}

	public static class HardwarePlayerUtil {

		private static HardwarePlayerUtil mInstance;

		private HardwarePlayerSwitch globalSetting;

		private HardwarePlayerUserSetting userSetting;

		private HardwarePlayerUtil() {

		}

		/**
		 * Lazily created process-wide instance; synchronized so concurrent first calls share one
		 * object.
		 */
		public static synchronized HardwarePlayerUtil getInstance() {
			if (mInstance == null) {
				mInstance = new HardwarePlayerUtil();
			}
			return mInstance;
		}

		public void refreshUserSetting(Context context) {

		}

		public void changeUserSetting(Context context, Quality type,
				boolean hardware) {

			// Sentinels are clamped to 0 so the bit edit starts from an empty mask. For example, a
			// blacklisted user (-1) enabling a quality with mask 4 ends with setting 4.
			int oldSetting = Math.max(SETTING_UNKNOWN, getUserSettingValue());
			int newSetting = setHardwareSurrport(type, hardware, oldSetting);
			Logger.d(TAG, "changeUserSetting:old-" + oldSetting + ", new-"
					+ newSetting + ",hardware:" + hardware);

			setAndSaveUserSetting(context, newSetting, false);
		}

		public void setGlobalSetting(HardwarePlayerSwitch globalSetting) {
			this.globalSetting = globalSetting;
		}

		/**
		 * A switch that was never set reads as SETTING_NEED_INIT, which isSupportHardware turns
		 * into false.
		 */
		int getGlobalSettingValue() {
			return globalSetting == null ? SETTING_NEED_INIT : globalSetting
					.getSetting();
		}

		public int getUserSettingValue() {
			return userSetting == null ? SETTING_NEED_INIT : userSetting
					.getSetting();
		}

		void setUserSetting(int setting) {
			if (userSetting == null) {
				userSetting = new HardwarePlayerUserSetting();
			}
			userSetting.value = setting;
		}

		/**
		 * Writes only when both a context and an in-memory setting exist; otherwise preferences
		 * are left unchanged and only a log line is written.
		 */
		void saveUserSetting(Context context, boolean forceReresh) {
			if (context != null && userSetting != null) {
				HardwarePreferences.setHardwareSettingValue(context,
						userSetting.getSetting(), forceReresh);
			} else {
				Logger.d(TAG, "userSetting == null?");
			}
		}

		void setAndSaveUserSetting(Context context, int setting,
				boolean forceReresh) {
			setUserSetting(setting);
			saveUserSetting(context, forceReresh);
		}

		/**
		 * A null context leaves the in-memory value as it was. Otherwise both value and time are
		 * replaced from preferences.
		 */
		void loadUserSetting(Context context) {
			if (context != null) {
				if (userSetting == null) {
					userSetting = new HardwarePlayerUserSetting();
				}

				userSetting.value = HardwarePreferences
						.getHardwareSetting(context);
				userSetting.time = HardwarePreferences
						.getHardwareSettingTime(context);
			}
		}

		public boolean shouldUseHardwarePlayer(Quality type) {
			Logger.d(TAG, "shouldUseHardwarePlayer Hardware Player:" + type);

			boolean useHardware = false;

			int setting = getUserSettingValue();

			Logger.d(TAG, "shouldUseHardwarePlayer Hardware Player: userSettingValue "
					+ setting);

			switch (setting) {
			case BLACK_LIST:
			case SETTING_NEED_INIT:
				useHardware = false;
				Logger.w(TAG,
						"shouldUseHardwarePlayer Hardware Player: BLACK_LIST | SETTING_NEED_INIT ");
				break;
			// An undecided user preference defers to the global switch.
			case SETTING_UNKNOWN:
				useHardware = HardwarePlayer.isSupportHardware(type,
						getGlobalSettingValue());

				Logger.w(TAG,
						"shouldUseHardwarePlayer Hardware Player: SETTING_UNKNOWN ");

				break;
			default:
				// Any other value is treated as the user's own bitmask.
				useHardware = HardwarePlayer.isSupportHardware(type, setting);
				break;
			}

			return useHardware;
		}

	}

	/**
	 * Sets or clears the quality's mask bits. For example, setting 5 with mask 4 and surrport
	 * false gives 5 & ~4 = 1, and setting 5 with mask 2 and surrport true gives 7.
	 */
	static int setHardwareSurrport(Quality type, boolean surrport, int setting) {
		return surrport ? setting | type.getValueForHardware() : setting
				& ~type.getValueForHardware();
	}

	/**
	 * For example, setting 6 gives true for mask 2 and false for mask 1. Zero and the negative
	 * sentinels are always false.
	 */
	static boolean isSupportHardware(Quality type, int setting) {
		return setting > 0 && (setting & type.getValueForHardware()) > 0;
	}

	public static class HardwarePlayerUserSetting {
		private int value = SETTING_UNKNOWN;
		/**
		 * Defaults to creation time, so a fresh setting is not expired until EXPIRED_TIME has
		 * passed.
		 */
		private long time = System.currentTimeMillis();

		public int getSetting() {
			return value;
		}

		public boolean isExpired() {
			Logger.d(TAG, "time?" + time);

			// A non-positive stored time counts as expired regardless of age.
			return time <= 0
					|| (System.currentTimeMillis() - time) > EXPIRED_TIME;
		}

		public boolean isUnInited() {
			return value == SETTING_NEED_INIT;
		}
	}

}
