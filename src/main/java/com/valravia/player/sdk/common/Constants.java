/*
 * Holds the shared constants for the player SDK: codes for the definitions a device supports, and
 * result and error codes for messages. It also holds the Intent action and extra keys, and the
 * video type codes used by entities such as VideoInfo. Everything is a final constant except
 * SUB_PARTNER, a static field that any caller can reassign at runtime.
 */
package com.valravia.player.sdk.common;

public class Constants {

	public static final String HUBBLE_EVENT_TYPE = "3";

	/**
	 * Not final, so this is process-wide mutable state; it starts as an empty string until some
	 * code assigns it.
	 */
	public static String SUB_PARTNER = "";

	/**
	 * 设备支持清晰度
	 */
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_FLVHD = 0;
	/**
	 * The definition codes rise from 0 to 4, so code that compares them numerically gets FLVHD <
	 * HD < HD2 < HD3 < H265.
	 */
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD = 1;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD2 = 2;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD3 = 3;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_H265 = 4;

	/** SDK版本号 */ 
	public final static int SDK_VERSION_CODE = 1;

	public static final String PLAYER_SDK_PPID = "YOUR_PLAYER_SDK_PPID";

	/**
	 * The failure and success codes are distinct values, so a single switch on a message code can
	 * tell them apart.
	 */
	public static final int MSG_WHAT_FAILED = 10010;
	public static final int MSG_WHAT_SUCCESS = 10086;
	/**
	 * These two values say where a result came from: 0 for the server, 1 for the cache.
	 */
	public static final int MSG_FROMSERVER = 0;
	public static final int MSG_FROMCACHE = 1;

	/** responce||network */
	public static final int MSG_UNKNOWN_ERROR = 0;
	/**
	 * Error codes are zero or negative: unknown 0, network -1, parse -2, security -3.
	 */
	public static final int MSG_NETWORK_ERROR = -1;
	public static final int MSG_SECURITY_ERROR = -3;
	public static final int MSG_PARSE_ERROR = -2;


	/** Intent */
	public static final String ACTION_PLAY = "com.valravia.player.intent.action.PLAY";

	/**
	 * Each EXTRA_ value is a key for an Intent or Bundle, so the writer and the reader must use
	 * the same constant.
	 */
	public static final String EXTRA_URI = "extra_uri";
	public static final String EXTRA_VID = "extra_vid";
	public static final String EXTRA_TVID = "extra_tvid";
	public static final String EXTRA_SID = "extra_sid";
	public static final String EXTRA_TASK_ID = "extra_task_id";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_POSTER = "extra_poster";
	public static final String EXTRA_START_POSITION = "extra_start_position";
	public static final String EXTRA_SUMMARY = "extra_summary";
	public static final String EXTRA_BUNDLE = "extra_bundle";
	public static final String EXTRA_SUB_PARTNER = "extra_sub_partner";
	public static final String EXTRA_BUNDLE_OAD_ADVERT_URL = "oad_advert_url";
	// 视频来源
	public static final String EXTRA_VIDEO_SOURCE = "extra_user_source";


	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_ID = "extra_id";
	public static final String EXTRA_ITEM_LIST = "extra_item_list";
	// 是否是4K视频
	public static final String EXTRA_VIDEO_4K = "extra_is_4k";


	/** Video Type **/
	public static final int VIDEO_TYPE_INVALID = -1;
	/**
	 * PRIVATE takes 0 and INVALID takes -1, so a zero-initialized int reads as PRIVATE, not as
	 * invalid.
	 */
	public static final int VIDEO_TYPE_LIVE = 1;
	public static final int VIDEO_TYPE_URI = 2;
	public static final int VIDEO_TYPE_PRIVATE = 0;
	public static final int VIDEO_TYPE_LIST = 3;

}
